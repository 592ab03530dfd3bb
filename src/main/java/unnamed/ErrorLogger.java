package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The app's log: everything goes to Android's log. Reporting to a server is a switch only, and the
 * app keeps it off, so no reporting client is attached.
 */
public final class ErrorLogger {

  private static final String TAG = "StbApp";
  private static String release;
  private static boolean enabled;

  public enum Category { PLAYER, PLAYER_INIT, SURFACE }

  public enum Level { DEBUG, ERROR }

  private ErrorLogger() {
  }

  public static void setRelease(Context context, String release) {
    ErrorLogger.release = release;
  }

  public static void setEnabled(boolean enabled) {
    ErrorLogger.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static String getRelease() {
    return release;
  }

  public static void log(String message) {
    Log.d(TAG, message);
  }

  public static void log(Throwable throwable) {
    Log.w(TAG, throwable);
  }

  public static void e(String message) {
    Log.e(TAG, message);
  }

  public static void report(Throwable throwable) {
    Log.e(TAG, "report", throwable);
  }

  public static void logError(Throwable throwable, String message) {
    Log.e(TAG, message, throwable);
  }

  public static void logMessage(String message, Level level) {
    Log.println(level == Level.ERROR ? Log.ERROR : Log.DEBUG, TAG, message);
  }

  public static void logMessage(String message, Category category) {
    Log.i(TAG, category + ": " + message);
  }

  public static void logException(Throwable throwable) {
    Log.e(TAG, throwable.toString(), throwable);
  }

  public static void logException(Throwable throwable, Category category) {
    Log.e(TAG, category.toString(), throwable);
  }

  public static void logExceptionWithMessage(Throwable throwable, String message) {
    Log.e(TAG, message, throwable);
  }

  public static void logExceptionWithMessage(Throwable throwable, Category category, String message) {
    Log.e(TAG, category + ": " + message, throwable);
  }

  public static void logExceptionAtLevel(Throwable throwable, Level level, String message) {
    Log.println(level == Level.ERROR ? Log.ERROR : Log.DEBUG, TAG, message + "\n" + Log.getStackTraceString(throwable));
  }
}
