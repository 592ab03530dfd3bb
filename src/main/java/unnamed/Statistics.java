package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Usage events of the page; no analytics service is named, so they go to the log. */
public final class Statistics {

  /**
   * Ids start at 1 and stay unique across threads.
   */
  private static final AtomicLong nextId = new AtomicLong(1);
  private static final Map<Long, TimedEvent> runningEvents = new ConcurrentHashMap<>();

  private static final class TimedEvent {
    final String description;
    /**
     * elapsedRealtime does not move when the wall clock is changed, so durations stay correct
     * across such changes.
     */
    final long startedAt = SystemClock.elapsedRealtime();

    TimedEvent(String description) {
      this.description = description;
    }
  }

  private Statistics() {
  }

  public static void logEvent(Context context, String event, String value, String detail, String packageName, int versionCode) {
    ErrorLogger.log("event " + describe(event, value, detail, packageName, versionCode));
  }

  /** Starts a timed event and returns the id that stops it. */
  public static long startTimedEvent(Context context, String event, String value, String detail, String packageName, int versionCode) {
    long id = nextId.getAndIncrement();
    runningEvents.put(id, new TimedEvent(describe(event, value, detail, packageName, versionCode)));
    return id;
  }

  /** Logs the timed event with its duration; an unknown id is ignored. */
  public static void stopTimedEvent(Context context, long id) {
    // remove makes a second stop with the same id a no-op. An event that is never stopped stays in
    // runningEvents.
    TimedEvent started = runningEvents.remove(id);
    if (started != null) {
      ErrorLogger.log("event " + started.description + " lasted " + (SystemClock.elapsedRealtime() - started.startedAt) + " ms");
    }
  }

  private static String describe(String event, String value, String detail, String packageName, int versionCode) {
    // E.g. ("play", "hd", null, "tv", 3) gives "play [hd, null] tv 3".
    return event + " [" + value + ", " + detail + "] " + packageName + " " + versionCode;
  }
}
