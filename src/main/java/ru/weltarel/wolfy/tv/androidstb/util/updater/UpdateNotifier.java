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

   /**
    * Bit 0 of mask drops the given text, so the content text shown stays whatever the shared
    * builder held before.
    */
   public static NotificationCompat.Builder showDownloadProgressDefault(UpdateNotifier notifier, String text, int mask, Object unused) {
      if ((mask & 1) != 0) {
         text = null;
      }

      return notifier.showDownloadProgress(text);
   }

   private final void showNotification(NotificationCompat.Builder notificationBuilder, int id) {
      NotificationUtils.getNotificationManager(this.context).notify(id, notificationBuilder.build());
   }

   // Variant with a default notification id of 1 when bit 0 of the mask is set
   static void showNotificationDefault(UpdateNotifier notifier, NotificationCompat.Builder notificationBuilder, int id, int mask, Object unused) {
      notifier.showNotification(notificationBuilder, (mask & 1) != 0 ? 1 : id);
   }

   public final void dismissNotification() {
      // Mask 4 leaves replacementId null, so notification 1 is cancelled directly with no group
      // handling.
      NotificationReceiver.Companion.cancelNotification$default(NotificationReceiver.companion, this.context, 1, (Integer)null, 4, (Object)null);
   }

   public final void showDownloadError(String url) {
      Intrinsics.checkNotNullParameter(url, "url");
      // The builder is shared with showDownloadProgress, so settings from an earlier call stay
      // unless overwritten here.
      NotificationCompat.Builder builder = this.builder;
      builder.setContentTitle(this.context.getString(R.string.update_check_notification_download_error));
      builder.setSmallIcon(R.drawable.ic_warning_white_24dp);
      // This icon replaces the one set on the line above; only the system warning icon is shown.
      builder.setSmallIcon(android.R.drawable.stat_sys_warning);
      builder.setOngoing(false);
      // Zero max and progress with indeterminate false removes the progress bar left by the
      // download state.
      builder.setProgress(0, 0, false);
      // Clears earlier actions so Retry and Cancel are not added after the old Cancel.
      builder.clearActions();
      builder.addAction(R.drawable.ic_refresh_24dp, this.context.getString(R.string.action_retry), AppUpdateService.Companion.createRetryIntent(this.context, url));
      builder.addAction(R.drawable.ic_close_24dp, this.context.getString(R.string.action_cancel), NotificationReceiver.companion.createDismissIntent(this.context, 1));
      // Uses id 1, the same as the progress notification, so this error replaces it in place.
      this.showNotification(this.builder, 1);
   }

   public final NotificationCompat.Builder showDownloadProgress(String text) {
      NotificationCompat.Builder builder = this.builder;
      if (text != null) {
         builder.setContentText(text);
      }

      builder.setContentTitle(this.context.getString(R.string.update_check_notification_download_in_progress));
      builder.setSmallIcon(android.R.drawable.stat_sys_download);
      builder.setOnlyAlertOnce(true);
      builder.clearActions();
      builder.addAction(R.drawable.ic_close_24dp, this.context.getString(R.string.action_cancel), NotificationReceiver.companion.createCancelIntent(this.context));
      // Mask 1 forces id 1 and ignores the 0 passed, so progress and error share one notification
      // slot.
      showNotificationDefault(this, this.builder, 0, 1, null);
      return this.builder;
   }

   public UpdateNotifier(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      // All update notifications go to the "app_apk_update_channel" channel through this one
      // builder.
      this.builder = NotificationUtils.createBuilderDefault(context, "app_apk_update_channel", null, 2, null);
   }
}
