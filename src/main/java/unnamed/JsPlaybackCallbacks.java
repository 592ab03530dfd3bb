package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.weltarel.wolfy.tv.androidstb.util.updater.AppUpdater;
import ru.weltarel.wolfy.tv.appcore.model.App;

/**
 * What the page drives through the bridge. Page script reaches the {@code _} methods through
 * CallSub, by their names in lower case, with string parameters.
 */
public class JsPlaybackCallbacks {

  private final AppCompatActivity activity;
  private final VideoPlayerController controller;

  public JsPlaybackCallbacks(AppCompatActivity activity, VideoPlayerController controller) {
    this.activity = activity;
    this.controller = controller;
  }

  /** With a newer version: goes on to the installer when the APK is already in place, else downloads it from the key's address. */
  public static String startAppUpdate(String availableVersion, String newVersionKey, boolean alreadyInstalled) {
    // The update goes ahead only when checkNewerVersion accepts availableVersion; otherwise
    // nothing is installed or downloaded and the page gets an error object as a string.
    AppUpdater updater = new AppUpdater();
    if (!updater.checkNewerVersion(availableVersion)) {
      return "{error:'version " + availableVersion + " is not newer'}";
    }
    // newVersionKey is read as the APK's URI when alreadyInstalled is true, and as the download
    // address otherwise.
    Context context = App.get();
    return alreadyInstalled
        ? updater.installUpdate(context, Uri.parse(newVersionKey))
        : updater.downloadUpdate(context, newVersionKey, null, false);
  }

  /** The playback position. */
  public long currentTimeMillis() {
    // Despite the name, this is the controller's playback position, not the system clock.
    return controller.getCurrentPosition();
  }

  /** The aspect modes the page may set, and the current one. */
  public String videoPlayerModifiers() {
    // Any failure while building it gives "{}", so the page always gets an object it can parse.
    try {
      return new JSONObject()
          .put("aspectRatioModes", new JSONArray(ExoVideoPlayer.Companion.getResizeModeNames()))
          .put("aspectRatioMode", controller.getAspectRatioMode())
          .toString();
    } catch (Exception e) {
      return "{}";
    }
  }

  /** Sets an aspect mode and returns the one the player applied: unknown names give fill. */
  public String applyVideoPlayerModifier(String name) {
    return controller.setAspectRatio(name);
  }

  /** Keeps the device id the portal gave this box. */
  public boolean applyDeviceUid(String uid) {
    // commit writes before returning and reports whether it succeeded, so the page learns if the
    // id was stored; apply could not report that.
    return PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("device_uid", uid).commit();
  }

  public boolean openDeepLink(String link) {
    // Only ActivityNotFoundException is caught, so false means no installed app handles the link.
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
      return true;
    } catch (ActivityNotFoundException e) {
      ErrorLogger.logExceptionWithMessage(e, "No app opens " + link);
      return false;
    }
  }

  /** Opens the app list an intent URI names, or all apps. */
  public void showApplications(String intent) {
    try {
      // An empty or null intent opens the all-apps list. A malformed URI or a failed start is only
      // logged, and the page gets no result.
      activity.startActivity(TextUtils.isEmpty(intent) ? new Intent(Intent.ACTION_ALL_APPS) : Intent.parseUri(intent, 0));
    } catch (Exception e) {
      ErrorLogger.logExceptionWithMessage(e, "Cannot show apps " + intent);
    }
  }

  public void showSberPayDialog(String invoiceId) {
    new SberBox().launchPayDialog(activity, invoiceId);
  }

  public boolean lowerVolume(boolean showUi) {
    return adjustVolume(AudioManager.ADJUST_LOWER, showUi);
  }

  public boolean raiseVolume(boolean showUi) {
    return adjustVolume(AudioManager.ADJUST_RAISE, showUi);
  }

  /**
   * Always answers true. The change applies to the music stream, and FLAG_SHOW_UI brings up the
   * system volume panel.
   */
  private boolean adjustVolume(int direction, boolean showUi) {
    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, showUi ? AudioManager.FLAG_SHOW_UI : 0);
    return true;
  }

  public void _videoplay(String url) {
    controller.play(url);
  }

  public void _videopause() {
    controller.pause();
  }

  public void _videostop() {
    controller.stopPlayer();
  }

  /**
   * A string that is not a number throws NumberFormatException, and no fallback position is used.
   */
  public void _videoseek(String positionMs) {
    controller.seekTo(Long.parseLong(positionMs));
  }

  public void _selectplayer(String playerType) {
    controller.selectPlayer(playerType);
  }

  /**
   * Unlike applyVideoPlayerModifier, the name the player applied is dropped here.
   */
  public void _setaspectratio(String mode) {
    controller.setAspectRatio(mode);
  }

  /**
   * An id that is not an integer throws NumberFormatException, as it does in _setsubtitletrack.
   */
  public void _setaudiotrack(String trackId) {
    controller.setAudioTrack(Integer.parseInt(trackId));
  }

  public void _setsubtitletrack(String trackId) {
    controller.setSubtitleTrack(Integer.parseInt(trackId));
  }
}
