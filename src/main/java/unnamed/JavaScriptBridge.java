/*
 * Exposes methods to JavaScript in a WebView and routes them to the JsPlaybackCallbacks player, an
 * RCTVoice speech helper, AppUpdater, the event bus or the statistics calls. The CallSub overloads
 * funnel into callMethod. It turns the name into a lower-cased, underscore-prefixed method name
 * and filters repeated video stops. It then invokes that method on the player by reflection,
 * either on an AsyncTask or on the activity's UI thread. Reflection goes through targetClass,
 * resolved once in the constructor, with a String parameter type for every argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import im.micro.dimm.tv.stb.esilnet.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent;
import ru.weltarel.wolfy.tv.androidstb.util.events.StartSpeechRecognition;
import ru.weltarel.wolfy.tv.androidstb.util.updater.AppUpdater;

public class JavaScriptBridge {

    private final Activity activity;
    private final RCTVoice speech;
    /**
     * Runtime class of the player, resolved in the constructor. It stays null if that lookup
     * throws.
     */
    private final Class targetClass;
    private final JsPlaybackCallbacks player;
    /**
     * Prebuilt parameter-type arrays: an empty one for calls without arguments, and a one-element
     * String array reused for single-argument calls. The constructor fills the String array.
     */
    private final Class<?>[] noParameterTypes = new Class[0];
    private final Class<?>[] stringParameterTypes = new Class[1];
    private       Class<?>[] intParameterTypes    = new Class[1];

    /**
     * Id of the timed event from the last statisticPlayChannel call, which statisticStopChannel
     * ends. A new play call overwrites it, and it is 0 before any play call.
     */
    private long lastChannelStatisticId;
    /**
     * Static, so shared by all bridge instances. It is 1 right after a video-stop call went
     * through and 0 otherwise.
     */
    private static int videoStopCount = 0;

    public JavaScriptBridge(FragmentActivity activity, JsPlaybackCallbacks player) {
        this.activity = activity;
        this.player = player;

        this.speech = new RCTVoice(activity);

        Class targetClass = null;
        try {
            // Looks up the player's runtime class by its own name. A failure is logged and leaves
            // targetClass null.
            targetClass = Class.forName(player.getClass().getName());
        } catch (ClassNotFoundException e) {
            ErrorLogger.logException(e);
        }
        this.targetClass = targetClass;

        this.stringParameterTypes[0] = String.class;
        this.intParameterTypes[0]    = Integer.TYPE;
    }

    /**
     * Finds a public method on targetClass with one String parameter per argument and invokes it
     * on the player. Example: ("_play", "7", "hd") looks up _play(String, String). With no
     * arguments, lookup and invoke exceptions go to the caller. With arguments, only a missing
     * method goes to the caller, while invoke failures are logged with the method name and
     * arguments.
     */
    private void invokeByName(String methodName, String... iArgs) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if(iArgs.length <= 0) {
            targetClass.getMethod(methodName, noParameterTypes).invoke(player);
        } else {
            Class<?>[] parameterTypes = stringParameterTypes;
            // The cached one-element array fits only single-argument calls, so for two to four
            // arguments a fresh all-String array of matching length is built.
            if(parameterTypes.length != iArgs.length) {
                parameterTypes = new Class[iArgs.length];
                for(int i = 0; i < iArgs.length; i++) parameterTypes[i] = String.class;
            }

            Method method = targetClass.getMethod(methodName, parameterTypes);
            try {
                // The cast makes the String array serve as the argument array itself, one element
                // per parameter.
                method.invoke(player, (Object[]) iArgs);
            } catch (Exception ex) {
                ErrorLogger.logExceptionWithMessage(ex, methodName + "(" + Arrays.toString(iArgs) + ")");
            }
        }
    }

    /**
     * Returns null once a call has been dispatched, so JavaScript never sees the invoked method's
     * return value. When activity is null, nothing is dispatched. The text of a resource string is
     * returned instead, or an empty string if building that text throws.
     */
    private String callMethod(String iMethod, boolean iAsync, String... iParams) {
        // Locale.ENGLISH keeps lower-casing independent of the device locale, so VideoStop always
        // maps to _videostop. Invoked player methods must therefore be named in lower case with a
        // leading underscore.
        String methodName = "_" + iMethod.toLowerCase(Locale.ENGLISH);

        // Drops every second consecutive video stop. The first call sets the counter to 1 and goes
        // through. An immediate second one resets it to 0 and returns null without invoking
        // anything. A third goes through again, and any other method name resets the counter.
        if ("_videostop".equals(methodName)) {
            if (videoStopCount > 0) {
                videoStopCount = 0;
                return null;
            }
            videoStopCount = 1;
        }  else {
            videoStopCount = 0;
        }

        ErrorLogger.logMessage("method " + methodName, ErrorLogger.Level.DEBUG);

        // Async calls run the reflective invoke on an AsyncTask worker, with iParams as the
        // execute arguments. Failures are only logged, and the caller gets null at once.
        if (iAsync){
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        invokeByName(methodName, params);
                    } catch (Exception ex) {
                        ErrorLogger.logExceptionAtLevel(ex, ErrorLogger.Level.ERROR, (ex.getMessage() + " function " + methodName + " Async:true Params: " + Arrays.toString(params)));
                    }
                    return null;
                }
            }.execute(iParams);
            return null;
        }

        // Synchronous calls are posted to the UI thread, because @JavascriptInterface methods are
        // called on a WebView background thread. The call returns before the player method has
        // run.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        invokeByName(methodName, iParams);
                    } catch (Exception ex) {
                        ErrorLogger.logExceptionAtLevel(ex, ErrorLogger.Level.ERROR, (ex.getMessage() + " function " + methodName + " Async: false Params: " + Arrays.toString(iParams)));
                    }
                }
            });
            return null;
        }
        else {
            try {
                return activity.getApplication().getString(R.string.javascriptInterfaceMethodDoesNotExist, iMethod);
            } catch (Exception ex) {
            }
        }
        return "";
    }

    /**
     * One overload for each count of zero to four string parameters; all of them delegate to
     * callMethod.
     */
    @JavascriptInterface
    public String CallSub(String iMethod, boolean iAsync) {
        return callMethod(iMethod, iAsync);
    }

    @JavascriptInterface
    public String CallSub(String iMethod, boolean iAsync, String iParam1) {
        return callMethod(iMethod, iAsync, iParam1);
    }

    @JavascriptInterface
    public String CallSub(String iMethod, boolean iAsync, String iParam1, String iParam2) {
        return callMethod(iMethod, iAsync, iParam1, iParam2);
    }

    @JavascriptInterface
    public String CallSub(String iMethod, boolean iAsync, String iParam1, String iParam2, String iParam3) {
        return callMethod(iMethod, iAsync, iParam1, iParam2, iParam3);
    }

    @JavascriptInterface
    public String CallSub(String iMethod, boolean iAsync, String iParam1, String iParam2, String iParam3, String iParam4) {
        return callMethod(iMethod, iAsync, iParam1, iParam2, iParam3, iParam4);
    }

    @JavascriptInterface
    public String cancelSpeech() {
        return this.speech.cancelSpeech();
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    static String escapeForJsString(String text) {
        // Null input yields the four letters null.
        if (text == null) {
            return "null";
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. Example: a\b'c becomes a\\b\'c.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    public String downloadAppUpdate(String url, String statisticsClicker, boolean isPatch) {
        // Posts an alert showing the URL before any validation, so it fires even for empty input.
        // The URL is escaped because it is spliced into a single-quoted JavaScript literal.
        EventBus.post(new RequestExecuteJavascriptEvent("alert('APK download call, url:" + escapeForJsString(url) + "')"));

        // Empty or null URLs, and URLs that Uri.parse rejects, end here with a JSON-like error
        // string. Otherwise AppUpdater's result is returned as is.
        if (TextUtils.isEmpty(url)) {
            return "{error:'URL not specified'}";
        } else {
            try {
                Uri.parse(url);
            } catch (Exception e) {
                return "{error:'Unable to parse APK address'}";
            }
        }

        return new AppUpdater().downloadUpdate(activity.getApplicationContext(), url, statisticsClicker, isPatch);
    }

    @JavascriptInterface
    public long getCurrentTime() {
        // Converts milliseconds to whole seconds by truncation, so 12_999 ms gives 12.
        return player.currentTimeMillis() / 1000L;
    }

    @JavascriptInterface
    public String getSpeechAvailability() {
        return this.speech.speechAvailability();
    }

    @JavascriptInterface
    public String getVideoPlayerModifiers() {
        return player.videoPlayerModifiers();
    }

    @JavascriptInterface
    public String installAppUpdate(String name) {
        Uri uri;
        try {
            uri = Uri.parse(name);
        } catch (Exception ex) {
            // The exception text is placed into the error string with its double quotes escaped.
            return "{error:'" + ex.toString().replace("\"", "\\\"") + "'}";
        }
        return new AppUpdater().installUpdate(activity.getApplicationContext(), uri);
    }

    @JavascriptInterface
    public boolean isNewerVersion(String iVersion) {
        return new AppUpdater().checkNewerVersion(iVersion);
    }

    @JavascriptInterface
    public void launchSberPayDialog(String params) {
        player.showSberPayDialog(params);
    }

    @JavascriptInterface
    public boolean openExternalDeepLink(String link) {
        return player.openDeepLink(link);
    }

    @JavascriptInterface
    public boolean setDeviceUID(String uid) {
        return player.applyDeviceUid(uid);
    }

    @JavascriptInterface
    public String setVideoPlayerModifier(String name) {
        return player.applyVideoPlayerModifier(name);
    }

    @JavascriptInterface
    public void showAppsList(String intent) {
        player.showApplications(intent);
    }

    @JavascriptInterface
    public String startSpeech(String locale, String self) {
        return this.speech.startSpeech(locale, null);
    }

    @JavascriptInterface
    public void startSpeechRecognition(String userSetLocale) {
        // Falls back to the default locale's string form, such as en_US, when no locale is given.
        String appLocale = (TextUtils.isEmpty(userSetLocale)) ? Locale.getDefault().toString() : userSetLocale;

        // Builds a free-form recognition intent asking for up to five results, including partial
        // results. The intent is posted on the event bus for another component to launch, not
        // started here.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, appLocale);

        EventBus.post(new StartSpeechRecognition(intent));
    }

    @JavascriptInterface
    public void statisticPayTv(String iUserId) {
        Statistics.logEvent(activity, "PAY_MI_TV", iUserId, null, "im.micro.dimm.tv.stb.esilnet", 2060100);
    }

    @JavascriptInterface
    public long statisticPlayChannel(String iChannelId, String iChannelTitle) {
        // Remembers the returned id so statisticStopChannel can end this timed event, and also
        // returns it to JavaScript.
        lastChannelStatisticId = Statistics.startTimedEvent(activity, "PLAY_MI_CHANNEL", iChannelId, iChannelTitle, "im.micro.dimm.tv.stb.esilnet", 2060100);
        return lastChannelStatisticId;
    }

    @JavascriptInterface
    public void statisticSearchQuery(String iChannelTitle) {
        Statistics.logEvent(activity, "SEARCH_MI_QUERY", iChannelTitle, null, "im.micro.dimm.tv.stb.esilnet", 2060100);
    }

    @JavascriptInterface
    public void statisticStopChannel() {
        Statistics.stopTimedEvent(activity, lastChannelStatisticId);
    }

    @JavascriptInterface
    public String stopSpeech() {
        return this.speech.stopSpeech();
    }

    @JavascriptInterface
    public String updateApp(String availableVersion, String newVersionKey, boolean alreadyInstalledString) {
          // Auto-update is gated by a boolean resource. When it is disabled, an error string is
          // returned and nothing is started.
          if (activity.getResources().getBoolean(R.bool.isAutoupdaterEnabled))
            return JsPlaybackCallbacks.startAppUpdate(availableVersion, newVersionKey, alreadyInstalledString);
        else
            return "{error:'update function is not available in this app'}";
    }

    @JavascriptInterface
    public boolean volumeLower(boolean showUi) {
        return player.lowerVolume(showUi);
    }

    @JavascriptInterface
    public boolean volumeRaise(boolean showUi) {
        return player.raiseVolume(showUi);
    }
}
