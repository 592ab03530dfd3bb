/*
 * Turns the system's close-system-dialogs broadcast into a home-key callback. A caller builds the
 * monitor with a context, calls setListener, which stores the listener and creates the receiver,
 * then calls registerReceiver; unregisterReceiver undoes the registration. The listener sits in a
 * static field, so the latest setListener call on any instance decides who is told.
 */
package ru.weltarel.wolfy.tv.androidstb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

public final class HomeButtonMonitor {

  private final Context appContext;

  /**
   * Static, so the nested receiver, which holds no reference to a monitor, can reach it through
   * getListener.
   */
  private static HomeKeyListener listener;
  private SystemDialogCloseReceiver closeReceiver;

  private static final String reasonKey;
  private static final String recentAppsValue;
  private static final String homeKeyValue;

  static {
    reasonKey = "reason";
    recentAppsValue = "recentapps";
    homeKeyValue = "homekey";
  }

  public static final HomeKeyListener getListener() {
    return listener;
  }

  public static final String getHomeKeyValue() {
    return homeKeyValue;
  }

  public static final String getReasonKey() {
    return reasonKey;
  }

  public HomeButtonMonitor(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.appContext = context;
  }

  public final void setListener(HomeKeyListener listener) {
    HomeButtonMonitor.listener = listener;
    // Each call makes a new receiver, so a receiver registered earlier must be unregistered first,
    // or this monitor can no longer reach it.
    this.closeReceiver = new SystemDialogCloseReceiver();
  }

  public final void registerReceiver() {
    // Does nothing until setListener has created the receiver.
    if (this.closeReceiver != null) {
      IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
      this.appContext.registerReceiver(this.closeReceiver, filter);
    }

  }

  public final void unregisterReceiver() {
    if (this.closeReceiver != null) {
      this.appContext.unregisterReceiver(this.closeReceiver);
    }

  }

  public static final class SystemDialogCloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      if (Intrinsics.areEqual(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
        String reason = intent.getStringExtra(HomeButtonMonitor.getReasonKey());
        // The callback fires only when the reason extra equals homekey; other reasons or a missing
        // extra are ignored.
        if (HomeButtonMonitor.getListener() != null && Intrinsics.areEqual(HomeButtonMonitor.getHomeKeyValue(), reason)) {
          HomeButtonMonitor.HomeKeyListener homeKeyListener = HomeButtonMonitor.getListener();
          if (homeKeyListener != null) {
            homeKeyListener.onHomePressed();
          }
        }
      }

    }
  }


  public interface HomeKeyListener {
    void onHomePressed();
  }
}
