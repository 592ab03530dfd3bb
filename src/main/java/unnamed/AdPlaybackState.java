/*
 * Describes where ad groups sit in a content period and the state of each ad in them, and answers
 * which ad group playback should move to for a given position. Group times in microseconds are
 * kept in adGroupTimesUs, parallel to adGroups. A group time of Long.MIN_VALUE is handled as lying
 * at the end of the period. Both lookups combine those times with AdGroup.hasUnplayedAds, which
 * depends on getNextAdIndexToPlay skipping played, skipped and failed ads.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/** Represents ad group times and information on the state and URIs of ads within each ad group. */
public final class AdPlaybackState {

  public static final BundleCreator<AdPlaybackState> CREATOR = new StateCreator();
  /**
   * Has no ad groups, so both lookup methods return -1 for any position.
   */
  public static final AdPlaybackState NONE = new AdPlaybackState(null, new long[0], null, 0, C.TIME_UNSET);

  public final Object adsId;
  public final long[] adGroupTimesUs;
  public final long contentDurationUs;
  public final long adResumePositionUs;
  /**
   * Equals adGroupTimesUs.length, and adGroups always has that length too, because the constructor
   * either checks or builds it.
   */
  public final int adGroupCount;

  public final AdGroup[] adGroups;

  private AdPlaybackState(
          Object adsId,
          long[] adGroupTimesUs,
          AdGroup[] adGroups,
          long adResumePositionUs,
          long contentDurationUs) {
    // Supplied groups must match the times one-to-one; otherwise checkArgument throws
    // IllegalArgumentException.
    Assertions.checkArgument(
        adGroups == null || adGroups.length == adGroupTimesUs.length);
    this.adsId = adsId;
    this.adGroupTimesUs = adGroupTimesUs;
    this.adResumePositionUs = adResumePositionUs;
    this.contentDurationUs = contentDurationUs;
    this.adGroupCount = adGroupTimesUs.length;
    // Without supplied groups, each time gets a default AdGroup with count -1, which
    // hasUnplayedAds treats as still having ads to play.
    if (adGroups == null) {
      adGroups = new AdGroup[adGroupCount];
      for (int i = 0; i < adGroupCount; i++) {
        adGroups[i] = new AdGroup();
      }
    }
    this.adGroups = adGroups;
  }

  /**
   * Scans forward from the first group for the first group after the position that still has ads
   * to play. Returns -1 if the position is Long.MIN_VALUE, if it is at or past a known duration,
   * or if no such group exists. Example: times {0, 10_000_000, Long.MIN_VALUE} with position
   * 5_000_000 skips group 0, because it is not after the position. It returns 1 if that group has
   * unplayed ads, else 2.
   */
  public int getAdGroupIndexAfterPositionUs(long periodPositionUs, long periodDurationUs) {
    if (periodPositionUs == Long.MIN_VALUE
            || (periodDurationUs != C.TIME_UNSET
            && periodPositionUs >= periodDurationUs)) {
      return -1;
    }
    int index = 0;
    while (index < adGroupTimesUs.length) {
      long adGroupTimeUs = adGroupTimesUs[index];
      if ((adGroupTimeUs == Long.MIN_VALUE || adGroupTimeUs > periodPositionUs)
              && adGroups[index].hasUnplayedAds()) {
        break;
      }
      index++;
    }
    return index < adGroupTimesUs.length ? index : -1;
  }

  /**
   * Returns the last group at or before the position if it has unplayed ads, and -1 otherwise.
   * Example: times {0, 10_000_000} with position 12_000_000 stops at group 1 at once, while
   * position 5_000_000 steps back to group 0.
   */
  public int getAdGroupIndexForPositionUs(long periodPositionUs, long periodDurationUs) {
    // Walk back from the last ad group while the position still counts as before it.
    int i = adGroupTimesUs.length - 1;
    while (i >= 0 && shouldPlayAdGroup(periodPositionUs, periodDurationUs, i)) {
      i--;
    }
    return i < 0 || !adGroups[i].hasUnplayedAds() ? -1 : i;
  }

  /**
   * True when the position counts as before the given group. An end-of-period group stays ahead
   * until the position reaches a known duration, and with an unset duration it always stays ahead.
   * A position of Long.MIN_VALUE counts as before no group.
   */
  private boolean shouldPlayAdGroup(
          long periodPositionUs, long periodDurationUs, int adGroupIndex) {
    if (periodPositionUs == Long.MIN_VALUE) {
      return false;
    }
    long adGroupPositionUs = adGroupTimesUs[adGroupIndex];
    if (adGroupPositionUs == Long.MIN_VALUE) {
      return periodDurationUs == C.TIME_UNSET || periodPositionUs < periodDurationUs;
    }
    return periodPositionUs < adGroupPositionUs;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) obj;
    // Arrays are compared by content, and adGroups relies on AdGroup.equals for each element.
    return Util.areEqual(adsId, other.adsId)
            && adGroupCount == other.adGroupCount
            && adResumePositionUs == other.adResumePositionUs
            && contentDurationUs == other.contentDurationUs
            && Arrays.equals(adGroupTimesUs, other.adGroupTimesUs)
            && Arrays.equals(adGroups, other.adGroups);
  }

  @Override
  public int hashCode() {
    int result = adGroupCount;
    result = 31 * result + (adsId == null ? 0 : adsId.hashCode());
    // Long fields are folded in by a plain cast, which keeps only their low 32 bits.
    result = 31 * result + (int) adResumePositionUs;
    result = 31 * result + (int) contentDurationUs;
    result = 31 * result + Arrays.hashCode(adGroupTimesUs);
    result = 31 * result + Arrays.hashCode(adGroups);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("AdPlaybackState(").append("adsId=").append(adsId).append(", adResumePositionUs=")
            .append(adResumePositionUs).append(", adGroups=[");
    for (int i = 0; i < adGroups.length; i++) {
      result.append("adGroup(timeUs=").append(adGroupTimesUs[i]).append(", ads=[");
      for (int j = 0; j < adGroups[i].states.length; j++) {
        result.append("ad(state=");
        // Each ad is shown as one character: _ unavailable, R available, S skipped, P played, !
        // error, and ? for any other value.
        switch (adGroups[i].states[j]) {
          case AdPlaybackState.AdState.AD_STATE_UNAVAILABLE:
            result.append('_');
            break;
          case AdPlaybackState.AdState.AD_STATE_ERROR:
            result.append('!');
            break;
          case AdPlaybackState.AdState.AD_STATE_SKIPPED:
            result.append('S');
            break;
          case AdState.AD_STATE_AVAILABLE:
            result.append('R');
            break;
          case AdPlaybackState.AdState.AD_STATE_PLAYED:
            result.append('P');
            break;
          default:
            result.append('?');
            break;
        }
        // Reads durationsUs at the same index as states.
        result.append(", durationUs=").append(adGroups[i].durationsUs[j]);
        result.append(')');
        if (j < adGroups[i].states.length - 1) {
          result.append(", ");
        }
      }
      result.append("])");
      if (i < adGroups.length - 1) {
        result.append(", ");
      }
    }
    result.append("])");
    return result.toString();
  }

  /** Ad state. One of {@link #AD_STATE_UNAVAILABLE}, {@link #AD_STATE_AVAILABLE} or other. */
  public @interface AdState {
    int AD_STATE_UNAVAILABLE = 0;
    int AD_STATE_AVAILABLE = 1;
    int AD_STATE_SKIPPED = 2;
    int AD_STATE_PLAYED = 3;
    int AD_STATE_ERROR = 4;
  }

  /** Represents an ad group with associated ad information. */
  public static final class AdGroup {

    public static final BundleCreator<AdPlaybackState.AdGroup> CREATOR = new StateCreator();

    /**
     * Number of ads in the group, or -1 when it is not known, as in the default constructor.
     */
    public final int count;

    public final int[] states;

    public final Uri[] uris;

    public final long[] durationsUs;

    /**
     * Empty group of unknown size, with no states, URIs or durations.
     */
    public AdGroup() {
      this(
              /* count= */ -1,
              /* states= */ new int[0],
              /* uris= */ new Uri[0],
              new long[0]);
    }

    private AdGroup(
            int count,
            int[] states,
            Uri[] uris,
            long[] durationsUs) {
      // Only states and uris are checked to have equal length.
      Assertions.checkArgument(states.length == uris.length);
      this.count = count;
      this.states = states;
      this.uris = uris;
      this.durationsUs = durationsUs;
    }

    public int getFirstAdIndexToPlay() {
      return getNextAdIndexToPlay(-1);
    }

    /**
     * Returns the first index after lastPlayedAdIndex whose state is unavailable or available,
     * skipping skipped, played and error ads. Returns states.length if no such index is left.
     * Example: states {PLAYED, ERROR, AVAILABLE} with -1 gives 2.
     */
    public int getNextAdIndexToPlay(int lastPlayedAdIndex) {
      int nextAdIndexToPlay = lastPlayedAdIndex + 1;
      while (nextAdIndexToPlay < states.length) {
        if (states[nextAdIndexToPlay] == AdState.AD_STATE_UNAVAILABLE
                || states[nextAdIndexToPlay] == AdState.AD_STATE_AVAILABLE) {
          break;
        }
        nextAdIndexToPlay++;
      }
      return nextAdIndexToPlay;
    }

    /**
     * An unknown count always means unplayed ads. Otherwise the group has unplayed ads when the
     * first playable index is below count, so ads beyond the states array still count. Example:
     * count 3 with states {PLAYED, PLAYED} gives index 2, which is below 3, so the result is true.
     */
    public boolean hasUnplayedAds() {
      return count == -1 || getFirstAdIndexToPlay() < count;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      AdPlaybackState.AdGroup other = (AdPlaybackState.AdGroup) o;
      return count == other.count
              && Arrays.equals(uris, other.uris)
              && Arrays.equals(states, other.states)
              && Arrays.equals(durationsUs, other.durationsUs);
    }

    @Override
    public int hashCode() {
      int result = count;
      result = 31 * result + Arrays.hashCode(uris);
      result = 31 * result + Arrays.hashCode(states);
      result = 31 * result + Arrays.hashCode(durationsUs);
      return result;
    }

  }
}
