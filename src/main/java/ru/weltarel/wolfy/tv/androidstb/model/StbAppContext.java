/*
 * Application subclass that switches error reporting on or off from a boolean resource when
 * logging is set up, and sets up notification channels right after the base onCreate. A failure in
 * that setup is logged instead of thrown.
 */
package ru.weltarel.wolfy.tv.androidstb.model;

import im.micro.dimm.tv.stb.esilnet.R;

import ru.weltarel.wolfy.tv.appcore.model.App;

import unnamed.ErrorLogger;
import unnamed.NotificationChannels;

public class StbAppContext extends App {

  @Override
  public void initLogging() {
    final boolean enabled = getResources().getBoolean(R.bool.sentryEnabled);
    if (enabled) {
      final String release = getString(R.string.build_revision);
      // Sets the release only when the sentryEnabled resource is true; reporting follows the
      // resource too.
      ErrorLogger.setRelease(getApplicationContext(), release);
    }
    ErrorLogger.setEnabled(enabled);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    configureNotificationChannels();
  }

  private void configureNotificationChannels() {
    // A failure here is only logged, so app start-up carries on without the channels.
    try {
      NotificationChannels.setUp(this);
    } catch (Exception e) {
      ErrorLogger.logError(e, "Failed to modify notification channels");
    }
  }
}
