package ru.weltarel.wolfy.tv.appcore.model;

import android.app.Application;

/**
 * Application base: keeps the running instance for code without a context and lets the app set
 * up its logging first thing.
 */
public class App extends Application {

  private static App instance;

  public static App get() {
    return instance;
  }

  public static App getInstance() {
    return get();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    initLogging();
  }

  public void initLogging() {
  }
}
