package ru.weltarel.wolfy.tv.androidstb.model;

import im.micro.dimm.tv.stb.esilnet.R;

import ru.weltarel.wolfy.tv.appcore.model.App;

import unnamed.ErrorLogger;
import unnamed.NotificationChannels;

public class StbAppContext extends App {

  @Override
  public void initLogging() {
    if (getResources().getBoolean(R.bool.sentryEnabled)) {
      final String release = getString(R.string.build_revision);
      // Sets the release only when the sentryEnabled resource is true; the setEnabled(false) below
      // runs either way, so reporting ends up disabled whatever the resource says.
      ErrorLogger.setRelease(getApplicationContext(), release);
    }
    ErrorLogger.setEnabled(false);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    configureNotificationChannels();
  }

  private void configureNotificationChannels() {
    try {
      // A failure here is logged and swallowed so that channel setup can never abort application
      // start.
      NotificationChannels.setUp(this);
    } catch (Exception e) {
      ErrorLogger.logError(e, "Failed to modify notification channels");
    }
  }
}
