/*
 * Registers the low-importance app update channel that update notifications are posted to, under a
 * fixed id.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Creates the notification channels the app posts to. */
public final class NotificationChannels {

  public static final String APP_UPDATE_CHANNEL = "app_apk_update_channel";

  private NotificationChannels() {
  }

  public static void setUp(Context context) {
    // Channels exist only from Android 8.0 (API 26), so on older versions nothing is created.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      manager.createNotificationChannel(
          new NotificationChannel(APP_UPDATE_CHANNEL, "App update", NotificationManager.IMPORTANCE_LOW));
    }
  }
}
