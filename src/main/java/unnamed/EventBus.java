package unnamed;

/** The app's event bus: posts go to greenrobot's default bus, where screens subscribe. */
public final class EventBus {

  private EventBus() {
  }

  public static void post(Object event) {
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }

  public static void broadcast(Object event) {
    post(event);
  }

  public static void register(Object subscriber) {
    org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
  }

  public static void unregister(Object subscriber) {
    org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
  }
}
