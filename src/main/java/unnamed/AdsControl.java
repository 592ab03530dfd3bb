/*
 * Declares operations on ad groups addressed by index: queries, skipping, release, and factories
 * that return Callback actions, each a single no-argument execute to be run later.
 */
package unnamed;

public interface AdsControl {
  boolean hasAds(int adGroupIndex);

  boolean isAdPending(Callback callback);

  boolean hasPositionPassed(int adGroupIndex, long positionUs);

  Callback createAdEvent(int adGroupIndex, int event, int mseDurationUs, Object position);

  Callback getAdGroupState(int durationUs);

  void release(Object owner);

  Callback createAdGroupEvent(int adGroupIndex, Object player);

  boolean isAdGroupPlayed(int adGroupIndex);

  Callback getAdEvent(int adGroupIndex, int endTimeUs, int position);

  boolean postCallback(Runnable callback);

  void skipAdGroup(int adGroupIndex);

  public interface Callback {
    void execute();
  }
}
