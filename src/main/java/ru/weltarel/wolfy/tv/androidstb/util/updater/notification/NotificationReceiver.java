/*
 * A broadcast receiver together with a static helper for the update notification's actions. The
 * helper builds immutable PendingIntents that target this receiver. A cancel-action intent makes
 * onReceive stop AppUpdateService, and a dismiss-action intent that carries a notification id
 * extra makes onReceive cancel that id. cancelNotification serves onReceive and other callers; on
 * Android N and later it looks up the notification's group and can cancel a different id instead.
 */
package ru.weltarel.wolfy.tv.androidstb.util.updater.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import ru.weltarel.wolfy.tv.androidstb.util.updater.AppUpdateService;

import unnamed.NotificationUtils;

public final class NotificationReceiver extends BroadcastReceiver {
   /**
    * The single shared helper instance; its constructor is private.
    */
   public static final NotificationReceiver.Companion companion = new NotificationReceiver.Companion();

   @Override
   public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Cancel stops the running download, which removes its notification; dismiss cancels the
      // notification the intent names.
      if ("im.micro.dimm.tv.stb.esilnet.NotificationReceiver.CANCEL_APP_UPDATE_DOWNLOAD".equals(intent.getAction())) {
         context.stopService(new Intent(context, AppUpdateService.class));
      } else if ("im.micro.dimm.tv.stb.esilnet.NotificationReceiver.ACTION_DISMISS_NOTIFICATION".equals(intent.getAction())) {
         // A dismiss intent without the id extra cancels id 0, and no replacement id is passed, so
         // the group branch is skipped.
         companion.cancelNotification(context, intent.getIntExtra("im.micro.dimm.tv.stb.esilnet.NotificationReceiver.NOTIFICATION_ID", 0), null);
      }
   }

   public static final class Companion {
      public final PendingIntent createCancelIntent(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         // The intent is explicit to this receiver, so the action string only chooses the branch
         // in onReceive.
         Intent intent = new Intent(context, NotificationReceiver.class);
         intent.setAction("im.micro.dimm.tv.stb.esilnet.NotificationReceiver.CANCEL_APP_UPDATE_DOWNLOAD");
         // Request code 0 with the same action makes every call reuse one PendingIntent and refresh
         // its extras.
         PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(context, 0,\u2026ingIntent.FLAG_IMMUTABLE)");
         return broadcast;
      }

      /**
       * Cancels the notification; when it shares a non-empty group with exactly one other
       * notification, the notification with {@code replacementId} is cancelled instead.
       */
      public final void cancelNotification(Context context, int notificationId, Integer replacementId) {
         Intrinsics.checkNotNullParameter(context, "context");
         NotificationManager manager;
         String groupKey;
         // Active notifications and group keys are read only on Android N and later; below that
         // the given id is cancelled as is.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StatusBarNotification[] activeNotifications = NotificationUtils.getNotificationManager(context).getActiveNotifications();
            Intrinsics.checkNotNullExpressionValue(activeNotifications, "context.notificationManager.activeNotifications");
            int count = activeNotifications.length;
            int index = 0;

            StatusBarNotification match;
            // Linear search for the first active notification with the given id; when none
            // matches, match stays null and so groupKey is null.
            while(true) {
               if (index >= count) {
                  match = null;
                  break;
               }

               StatusBarNotification candidate = activeNotifications[index];
               if (candidate.getId() == notificationId) {
                  match = candidate;
                  break;
               }

               ++index;
            }

            if (match != null) {
               groupKey = match.getGroupKey();
            } else {
               groupKey = null;
            }

            // A replacement id of 0 counts the same as null, and a null or empty group key also
            // skips the group check.
            if (replacementId != null && replacementId != 0 && groupKey != null && groupKey.length() > 0) {
               // Counts every active notification whose group key equals the match's, the match
               // itself included.
               StatusBarNotification[] groupCandidates = NotificationUtils.getNotificationManager(context).getActiveNotifications();
               Intrinsics.checkNotNullExpressionValue(groupCandidates, "context.notificationManager.activeNotifications");
               ArrayList<StatusBarNotification> sameGroup = new ArrayList<>();
               int candidateCount = groupCandidates.length;

               for(int i = 0; i < candidateCount; ++i) {
                  StatusBarNotification notification = groupCandidates[i];
                  if (Intrinsics.areEqual(notification.getGroupKey(), groupKey)) {
                     sameGroup.add(notification);
                  }
               }

               // Example: with id 5 and replacementId 7, if exactly two active notifications share
               // 5's group key, id 7 is cancelled and 5 stays; with one or three members, 5 is
               // cancelled. Whether 7 belongs to that group is not checked.
               if (sameGroup.size() == 2) {
                  manager = NotificationUtils.getNotificationManager(context);
                  notificationId = replacementId;
               } else {
                  manager = NotificationUtils.getNotificationManager(context);
               }
            } else {
               manager = NotificationUtils.getNotificationManager(context);
            }
         } else {
            manager = NotificationUtils.getNotificationManager(context);
         }

         // cancel(int) removes the notification posted under this id with no tag.
         manager.cancel(notificationId);
      }

      public final PendingIntent createDismissIntent(Context context, int notificationId) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intent intent = new Intent(context, NotificationReceiver.class);
         intent.setAction("im.micro.dimm.tv.stb.esilnet.NotificationReceiver.ACTION_DISMISS_NOTIFICATION");
         intent.putExtra("im.micro.dimm.tv.stb.esilnet.NotificationReceiver.NOTIFICATION_ID", notificationId);
         // The notification id rides in an extra and is also the request code, so each id keeps a
         // PendingIntent of its own under FLAG_UPDATE_CURRENT.
         PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         Intrinsics.checkNotNullExpressionValue(broadcast, "getBroadcast(context, notificationId,\u2026ingIntent.FLAG_IMMUTABLE)");
         return broadcast;
      }

      private Companion() {
      }
   }
}
