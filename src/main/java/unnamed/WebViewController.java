/*
 * Configures an ImpulsWebView once in the constructor, covering focus, touch, scrollbars, caching,
 * zoom and JavaScript, and wraps it in a JsBridge that every later call goes through.
 * setupJsBridge registers a JavaScriptBridge, built over the activity and playback callbacks for
 * the given controller, under a name taken from string resources. The notify and send methods push
 * player and device events into the page by evaluating JavaScript calls, some fixed and some built
 * from string resources, with free text escaped through JavaScriptBridge.escapeForJsString. Track
 * lists go to the page as JSON text inside a quoted JavaScript string.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import im.micro.dimm.tv.stb.esilnet.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.weltarel.wolfy.tv.androidstb.view.ImpulsWebView;

/**
 * Controller class for all javascript related things.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class WebViewController {

    /**
     * Created once in the constructor over the web view; all script evaluation and interface
     * registration go through it.
     */
    private final JsBridge bridge;
    private final AppCompatActivity activity;

    public WebViewController(ImpulsWebView webView, AppCompatActivity activity) {
        // Kotlin parameter checks throw at once when either argument is null.
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(activity, "activity");


        this.activity = activity;

        // A boolean resource decides whether the view takes focus, including in touch mode.
        if (activity.getResources().getBoolean(R.bool.usedStalkerPortal)) {
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
        }

        // Returning true only for move events consumes drags so the view never scrolls by touch;
        // taps and other events still reach it.
        webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(webSettings, "webView.settings");

        // Disable cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(false);

        webSettings.setJavaScriptEnabled(true); //enable javascript support
        webSettings.setTextZoom(100); //fontsize

        // Pages loaded from file URLs get no access to other file or remote origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // Mixed content mode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (!webSettings.getLoadWithOverviewMode()) {
            // The case-insensitive comparison is between two fixed, different literals, so it is
            // false and the inner block runs whenever overview mode is not already on.
            if (!(StringsKt.equals("esilnet", "orbita", true))) {
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
            }
        }
        webSettings.setBuiltInZoomControls(false);

        // Setup bridge
        this.bridge = new JsBridge(webView, null);
    }

    public JsBridge getJsBridge() {
        return this.bridge;
    }

    /**
     * Each call builds new callback and bridge objects and registers them under the same resource
     * name, then calls applyJavascriptInterfaces after adding the interface.
     */
    public void setupJsBridge(VideoPlayerController playbackController) {
        Intrinsics.checkNotNullParameter(playbackController, "playbackController");

        this.bridge.setJavaScriptEnabled(true);

        JsPlaybackCallbacks playbackCallbacks = new JsPlaybackCallbacks(activity, playbackController);
        JavaScriptBridge playerObject = new JavaScriptBridge(activity, playbackCallbacks);
        this.bridge.addJavascriptInterface(playerObject, activity.getString(R.string.systemConst_javaScriptInterfaceName));
        this.bridge.applyJavascriptInterfaces();
    }

    /**
     * The script is passed unchanged; callers must escape embedded text themselves, as the methods
     * below do with escapeForJsString.
     */
    public void evaluateJs(final String exec) {
        Intrinsics.checkNotNullParameter(exec, "exec");
        this.bridge.evaluateJavascript(exec);
    }

    public void notifyConnectionFailed() {
        this.bridge.evaluateJavascript("onConnectionFailed();");
    }

    public void notifyFoldApp() {
        this.bridge.evaluateJavascript("Device.onFoldApp();");
    }

    /**
     * The page learns the HDMI state through one function: 1 here for connected, 0 below for
     * disconnected.
     */
    public void notifyHdmiConnected() {
        this.bridge.evaluateJavascript("onHdmiConnectEvent(1);");
    }

    public void notifyHdmiDisconnected() {
        this.bridge.evaluateJavascript("onHdmiConnectEvent(0);");
    }

    public void notifyLongKeyEnter() {
        this.bridge.evaluateJavascript("onLongKeyEnter();");
    }

    public void notifyUnfoldApp() {
        this.bridge.evaluateJavascript("Device.onUnfoldApp();");
    }

    /**
     * Script text for the buffering and video events is kept in string resources, so it can change
     * without code changes.
     */
    public void notifyVideoBufferingBegin() {
        this.bridge.evaluateJavascript(this.activity.getString(R.string.javascriptFunctionOnVideoBufferingBegin));
    }

    public void notifyVideoBufferingEnd() {
        this.bridge.evaluateJavascript(this.activity.getString(R.string.javascriptFunctionOnVideoBufferingEnd));
    }

    public void notifyVideoComplete() {
        this.bridge.evaluateJavascript(this.activity.getString(R.string.javascriptFunctionOnVideoComplete));
    }

    public void notifyVideoError() {
        this.bridge.evaluateJavascript(this.activity.getString(R.string.javascriptFunctionOnVideoError));
    }

    public void notifyVideoErrorWithMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");

        // The resource is a format string; the message is escaped before String.format inserts it.
        String format = this.activity.getString(R.string.javascriptFunctionOnVideoErrorWithMessage);
        Intrinsics.checkNotNullExpressionValue(format, "activity.getString(R.str…nOnVideoErrorWithMessage)");
        String formatted = String.format(format, JavaScriptBridge.escapeForJsString(message));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        this.bridge.evaluateJavascript(formatted);
    }

    public void notifyVideoStart(int duration) {
        // getString formats the resource with duration as its only argument.
        this.bridge.evaluateJavascript(this.activity.getString(R.string.javascriptFunctionOnVideoStart, duration));
    }

    /**
     * Builds an object with a tracks array of language and trackId entries plus selectedTrackId,
     * and passes it to onAudioTrackList. When either list is null the tracks key is left out;
     * otherwise audioIds needs at least as many entries as audioNames. A JSONException is logged
     * and no script runs.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void notifyAudioTrackList(List<String> audioNames, List<Integer> audioIds, int selectedTrackIndex) {
        JSONObject output = new JSONObject();
        JSONArray list = new JSONArray();

        try {
            if ((audioNames != null) && (audioIds != null)) {
                for (int i = 0; i < audioNames.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("language", audioNames.get(i));
                    object.put("trackId", audioIds.get(i).intValue());
                    list.put(object);
                }

                output.put("tracks", list);
            }

            output.put("selectedTrackId", selectedTrackIndex);
            ErrorLogger.e("Player audio json: " + output);
            // JSONObject.quote turns the JSON text into one quoted string literal, so the page
            // receives a string rather than an object literal.
            this.bridge.evaluateJavascript("onAudioTrackList( " + JSONObject.quote(output.toString()) + " );");
        } catch (JSONException e) {
            ErrorLogger.e("Audio track info error: " + e.getMessage());
        }
    }

    /**
     * Both texts are escaped and placed inside single-quoted JavaScript string arguments.
     */
    public void sendErrorToServer(String errorMessage, String errorDescription) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        Intrinsics.checkNotNullParameter(errorDescription, "errorDescription");
        this.bridge.evaluateJavascript("sendAndroidErrorToServer( '" + JavaScriptBridge.escapeForJsString(errorMessage) + "', '" + JavaScriptBridge.escapeForJsString(errorDescription) + "' );");
    }

    /**
     * Same shape as notifyAudioTrackList with title instead of language, but tracks is always
     * present, as an empty array when either list is null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void notifySubtitlesTrackList(List<String> subNames, List<Integer> subIds, int selectedTrackIndex) {
        JSONObject output = new JSONObject();
        JSONArray list = new JSONArray();

        try {
            if ((subNames != null) && (subIds != null)) {
                for (int i = 0; i < subNames.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("title", subNames.get(i));
                    object.put("trackId", subIds.get(i).intValue());
                    list.put(object);
                }
            }

            output.put("tracks", list);
            output.put("selectedTrackId", selectedTrackIndex);
            ErrorLogger.e("subtitle json: " + output);
            this.bridge.evaluateJavascript("onSubtitlesTrackList( " + JSONObject.quote(output.toString()) + " );");
        } catch (JSONException e) {
            ErrorLogger.e("Subtitles track info error: " + e.getMessage());
        }
    }
}
