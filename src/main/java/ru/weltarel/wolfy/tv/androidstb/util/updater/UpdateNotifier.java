/*
 * Shows and clears the app update download notification. Both show methods reuse one builder on
 * the app_apk_update_channel channel, so each one resets the actions and overwrites only the
 * fields it sets, and other fields keep values from the earlier state. Both states post under id 1
 * and so replace each other in place.
 */
package ru.weltarel.wolfy.tv.androidstb.util.updater;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import im.micro.dimm.tv.stb.esilnet.R;

import ru.weltarel.wolfy.tv.androidstb.util.updater.notification.NotificationReceiver;

import kotlin.jvm.internal.Intrinsics;
import unnamed.NotificationUtils;

public final class UpdateNotifier {
   private final Context context;
   private final NotificationCompat.Builder builder;

   private final void showNotification(NotificationCompat.Builder notificationBuilder, int id) {
      NotificationUtils.getNotificationManager(this.context).notify(id, notificationBuilder.build());
   }

   public final void dismissNotification() {
      // With no replacementId, notification 1 is cancelled directly with no group handling.
      NotificationReceiver.companion.cancelNotification(this.context, 1, null);
   }

   public final void showDownloadError(String url) {
      Intrinsics.checkNotNullParameter(url, "url");
      NotificationCompat.Builder builder = this.builder;
      builder.setContentTitle(this.context.getString(R.string.update_check_notification_download_error));
      builder.setSmallIcon(R.drawable.ic_warning_white_24dp);
      // This second setSmallIcon replaces the icon set on the line above, so the platform warning
      // icon is the one shown.
      builder.setSmallIcon(android.R.drawable.stat_sys_warning);
      // Not ongoing, so the user can swipe the error away, and setProgress(0, 0, false) hides the
      // progress bar.
      builder.setOngoing(false);
      builder.setProgress(0, 0, false);
      // clearActions drops the cancel action from the progress state before retry and cancel are
      // added.
      builder.clearActions();
      builder.addAction(R.drawable.ic_refresh_24dp, this.context.getString(R.string.action_retry), AppUpdateService.Companion.createRetryIntent(this.context, url));
      builder.addAction(R.drawable.ic_close_24dp, this.context.getString(R.string.action_cancel), NotificationReceiver.companion.createDismissIntent(this.context, 1));
      this.showNotification(this.builder, 1);
   }

   public final NotificationCompat.Builder showDownloadProgress(String text) {
      NotificationCompat.Builder builder = this.builder;
      // A null text keeps whatever content text the builder already holds.
      if (text != null) {
         builder.setContentText(text);
      }

      builder.setContentTitle(this.context.getString(R.string.update_check_notification_download_in_progress));
      builder.setSmallIcon(android.R.drawable.stat_sys_download);
      // Later progress posts update the notification without sounding or vibrating again.
      builder.setOnlyAlertOnce(true);
      builder.clearActions();
      builder.addAction(R.drawable.ic_close_24dp, this.context.getString(R.string.action_cancel), NotificationReceiver.companion.createCancelIntent(this.context));
      // Id 1, so progress and error share one notification slot.
      this.showNotification(this.builder, 1);
      // The shared builder itself is returned, so changes made to it carry into every later show.
      return this.builder;
   }

   public UpdateNotifier(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.builder = NotificationUtils.createBuilder(context, "app_apk_update_channel");
   }
}
