/*
 * Gets the system notification manager and starts notification builders on a given channel, each
 * with the launcher icon as its small icon.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import im.micro.dimm.tv.stb.esilnet.R;

public final class NotificationUtils {

  private NotificationUtils() {
  }

  public static NotificationManager getNotificationManager(Context context) {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** A builder for the channel, with the app's icon. */
  public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
    // The small icon is set here because a notification posted without one is rejected by the
    // platform.
    return new NotificationCompat.Builder(context, channelId).setSmallIcon(R.mipmap.ic_launcher);
  }
}
