/*
 * Presents several child timelines as one Timeline, mapping global window and period indices to a
 * child and a local index and back. Subclasses say which child owns an index or uid and where each
 * child's windows and periods start; this class adds those offsets to what the child reports and
 * wraps uids as a Pair of child uid and the uid inside that child. Navigation asks the current
 * child first and crosses to the next or previous non-empty child, in list or shuffle order, only
 * when the child runs out. In atomic mode shuffle is ignored and repeat-one acts as repeat-all
 * over the whole concatenation.
 */
package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.util.Assertions;

public abstract class ConcatenatingTimeline extends Timeline {

    /**
     * Order of children when shuffle is on; its length fixes childCount at construction, so it
     * needs one entry per child.
     */
    private final ShuffleOrder shuffleOrder;
    private final int childCount;
    /**
     * When true, navigation and first/last lookups turn shuffle off, and next/previous treat
     * repeat-one as repeat-all.
     */
    private final boolean isAtomic;

    public ConcatenatingTimeline(boolean isAtomic, ShuffleOrder shuffleOrder) {
        this.isAtomic = isAtomic;
        this.shuffleOrder = shuffleOrder;
        childCount = shuffleOrder.getLength();
    }

    /**
     * Must return -1 for an unknown uid; getIndexOfPeriod relies on that.
     */
    protected abstract int getChildIndexByUid(Object uid);

    protected abstract int getChildIndexForPeriod(int periodIndex);

    /**
     * Maps a global window index to the child that contains it.
     */
    protected abstract int getChildIndexForWindow(int windowIndex);

    protected abstract Timeline getTimelineAt(int childIndex);

    protected abstract Object getChildUid(int childIndex);

    /**
     * Global index of the child's first window; child-local window indices are added to it.
     */
    protected abstract int getChildWindowOffset(int childIndex);

    /**
     * Global index of the child's first period; child-local period indices are added to it.
     */
    protected abstract int getChildPeriodOffset(int childIndex);

    /**
     * @param windowIndex window index
     * @param repeatMode repeat mode
     * @param shuffleModeEnabled is true if shuffle mode is enabled
     * @return next window index
     */
    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // Repeating one window would loop inside a single child, so in atomic mode it is widened
        // to repeat-all over the concatenation.
        if (isAtomic) {
            repeatMode = repeatMode == Player.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ALL : repeatMode;
            shuffleModeEnabled = false;
        }
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getChildWindowOffset(childIndex);
        // Repeat-all reaches the child as off, so the child returns -1 at its end instead of
        // wrapping inside itself; wrapping across children happens below. Repeat-one passes
        // through and the child returns the same window.
        int nextWindowIndexInChild = getTimelineAt(childIndex)
                .getNextWindowIndex(
                        windowIndex - firstWindowIndexInChild,
                        /* repeatMode= */ repeatMode == Player.REPEAT_MODE_ALL
                                ? Player.REPEAT_MODE_OFF
                                : repeatMode,
                        shuffleModeEnabled);
        if (nextWindowIndexInChild != -1) {
            return firstWindowIndexInChild + nextWindowIndexInChild;
        }
        // e.g. children with 2 and 3 windows have offsets 0 and 2; from global window 1 with
        // repeat off the first child returns -1, the second child is taken, and 2 plus its first
        // window 0 gives 2.
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        // Empty children have no windows and are skipped; -1 means no child is left in this order.
        while (nextChildIndex != -1 && getTimelineAt(nextChildIndex).isEmpty()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            return getChildWindowOffset(nextChildIndex) + getTimelineAt(nextChildIndex)
                    .getFirstWindowIndex(shuffleModeEnabled);
        } else if (repeatMode == Player.REPEAT_MODE_ALL) {
            // Past the last child only repeat-all wraps, to the global first window for the same
            // shuffle setting.
            return getFirstWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    /**
     * @param windowIndex window index
     * @param repeatMode repeat mode
     * @param shuffleModeEnabled is true if shuffle mode is enabled
     * @return previous window index
     */
    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (isAtomic) {
            repeatMode = repeatMode == Player.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ALL : repeatMode;
            shuffleModeEnabled = false;
        }
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getChildWindowOffset(childIndex);
        // Mirrors getNextWindowIndex: repeat-all reaches the child as off, and crossing goes to
        // the last window of the previous non-empty child.
        int previousWindowIndexInChild =
                getTimelineAt(childIndex)
                        .getPreviousWindowIndex(
                                /* windowIndex= */ windowIndex - firstWindowIndexInChild,
                                /* repeatMode= */ repeatMode == Player.REPEAT_MODE_ALL
                                        ? Player.REPEAT_MODE_OFF
                                        : repeatMode,
                                /* shuffleModeEnabled= */ shuffleModeEnabled);
        if (previousWindowIndexInChild != -1) {
            return firstWindowIndexInChild + previousWindowIndexInChild;
        }
        int previousChildIndex = getPreviousChildIndex(childIndex, shuffleModeEnabled);
        while (previousChildIndex != -1 && getTimelineAt(previousChildIndex).isEmpty()) {
            previousChildIndex = getPreviousChildIndex(previousChildIndex, shuffleModeEnabled);
        }
        if (previousChildIndex != -1) {
            return getChildWindowOffset(previousChildIndex) + getTimelineAt(previousChildIndex)
                    .getLastWindowIndex(shuffleModeEnabled);
        } else if (repeatMode == Player.REPEAT_MODE_ALL) {
            // Wraps from the first child to the global last window.
            return getLastWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    // Returns the first window index, or -1 if all children are empty.
    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        if (isAtomic) {
            shuffleModeEnabled = false;
        }
        int firstChildIndex = isAtomic ? 0 : (shuffleModeEnabled ? shuffleOrder.getFirstIndex() : 0);
        // Walks forward from the starting child, skipping empty ones; -1 when every child is
        // empty.
        while (getTimelineAt(firstChildIndex).isEmpty()) {
            firstChildIndex = getNextChildIndex(firstChildIndex, shuffleModeEnabled);
            if (firstChildIndex == -1) {
                return -1;
            }
        }
        return getChildWindowOffset(firstChildIndex)
                + getTimelineAt(firstChildIndex).getFirstWindowIndex(shuffleModeEnabled);
    }

    // Returns the last window index, or -1 if all children are empty.
    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        if (isAtomic) {
            shuffleModeEnabled = false;
        }
        int lastChildIndex =
                isAtomic ? childCount - 1 :
                        (shuffleModeEnabled ? shuffleOrder.getLastIndex() : childCount - 1);
        // Walks backward from the last child in the current order, skipping empty ones; -1 when
        // every child is empty.
        while (getTimelineAt(lastChildIndex).isEmpty()) {
            lastChildIndex = getPreviousChildIndex(lastChildIndex, shuffleModeEnabled);
            if (lastChildIndex == -1) {
                return -1;
            }
        }
        return getChildWindowOffset(lastChildIndex)
                + getTimelineAt(lastChildIndex).getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndex = getChildWindowOffset(childIndex);
        int firstPeriodIndex = getChildPeriodOffset(childIndex);
        getTimelineAt(childIndex).getWindow(windowIndex - firstWindowIndex, window,
                defaultPositionProjectionUs);
        Object windowUid = getChildUid(childIndex);
        // The child uid is used alone when the child reports the single-window uid, otherwise it
        // is paired with the child's window uid.
        window.uid =
                Window.SINGLE_WINDOW_UID.equals(window.uid)
                        ? windowUid
                        : createPair(windowUid, window.uid);
        // The child filled period indices in its own numbering; e.g. with a child period offset of
        // 4, periods 0–1 become 4–5.
        window.firstPeriodIndex += firstPeriodIndex;
        window.lastPeriodIndex += firstPeriodIndex;
        return window;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        int childIndex = getChildIndexForPeriod(periodIndex);
        int firstWindowIndex = getChildWindowOffset(childIndex);
        int firstPeriodIndex = getChildPeriodOffset(childIndex);
        Timeline childTimeline = getTimelineAt(childIndex);
        childTimeline.getPeriod(periodIndex - firstPeriodIndex, period, setIds);
        // Converts the child-local window index to the global one.
        period.windowIndex += firstWindowIndex;
        // Uids are wrapped only when setIds is true; checkNotNull then throws if the child left
        // the period uid null.
        if (setIds) {
            Object childUid = getChildUid(childIndex);
            period.uid =
                    createPair(childUid, Assertions.checkNotNull(period.uid));
        }
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Only Pairs can match; anything else, an unknown child or a period the child does not
        // know yields -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair<?, ?> childUidAndChildPeriodUid = (Pair<?, ?>) uid;
        Object childUid = getFirstObject(childUidAndChildPeriodUid);
        Object childPeriodUid = getSecondObject(childUidAndChildPeriodUid);
        int childIndex = getChildIndexByUid(childUid);
        if (childIndex == -1) {
            return -1;
        }
        int periodIndexInChild =
                getTimelineAt(childIndex).getIndexOfPeriod(childPeriodUid);
        return periodIndexInChild != -1
                ? getChildPeriodOffset(childIndex) + periodIndexInChild
                : -1;
    }

    @Override
    public final Period getPeriodByUid(Object uid, Period period) {
        // Expects a Pair uid as built by getUidOfPeriod, since getFirstObject casts it; period.uid
        // is set to that composite uid rather than the child's.
        Object childUid = getFirstObject(uid);
        Object childPeriodUid = getSecondObject(uid);
        int childIndex = getChildIndexByUid(childUid);
        int firstWindowIndex = getChildWindowOffset(childIndex);
        getTimelineAt(childIndex).getPeriodByUid(childPeriodUid, period);
        period.windowIndex += firstWindowIndex;
        period.uid = uid;
        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        int childIndex = getChildIndexForPeriod(periodIndex);
        int periodIndexInChild = periodIndex - getChildPeriodOffset(childIndex);
        Object childPeriodUid = getTimelineAt(childIndex).getUidOfPeriod(periodIndexInChild);
        Object childUid = getChildUid(childIndex);
        // Builds the same Pair shape that getIndexOfPeriod and getPeriodByUid take apart.
        return createPair(childUid, childPeriodUid);
    }

    /**
     * Without shuffle children go in list order and -1 follows the last; with shuffle shuffleOrder
     * decides and gives -1 at its end, which stops the loops above.
     */
    private int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        return shuffleModeEnabled ? shuffleOrder.getNextIndex(childIndex) :
                childIndex < childCount - 1 ? childIndex + 1 : -1;
    }

    /**
     * Mirror of getNextChildIndex; -1 before the first child.
     */
    private int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        return shuffleModeEnabled ? shuffleOrder.getPreviousIndex(childIndex) :
                childIndex > 0 ? childIndex - 1 : -1;
    }

    /**
     * Casts to android.util.Pair, so a non-Pair argument throws ClassCastException; getFirstObject
     * does the same.
     */
    public static Object getSecondObject(Object pair) {
        return ((Pair<?, ?>) pair).second;
    }

    public static Object getFirstObject(Object pair) {
        return ((Pair<?, ?>) pair).first;
    }

    public static Object createPair(Object firstValue, Object secondValue) {
        return Pair.create(firstValue, secondValue);
    }

}
