package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import ru.weltarel.wolfy.tv.androidstb.view.GreetingsDialog;

/** Decides whether the portal can run here; a device without a WebView gets the incompatible-device screen. */
public final class LaunchChecks {

  private LaunchChecks() {
  }

  /**
   * On false, the incompatible-device screen has already been started. The caller is not finished
   * here, so it decides whether to stay.
   */
  public static boolean canLaunch(Activity activity) {
    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
      return true;
    }
    activity.startActivity(new Intent(activity, GreetingsDialog.class));
    return false;
  }
}
