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

  /** A builder for the channel, in the given notification group unless bit 1 of mask leaves it out. */
  public static NotificationCompat.Builder createBuilderDefault(Context context, String channelId, String group, int mask, Object unused) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(R.mipmap.ic_launcher);
    return (mask & 2) != 0 ? builder : builder.setGroup(group);
  }
}
