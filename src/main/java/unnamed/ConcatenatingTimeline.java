package unnamed;

import android.util.Pair;

public abstract class ConcatenatingTimeline extends Timeline {

    private final ShuffleOrder shuffleOrder;
    private final int childCount;
    private final boolean isAtomic;

    public ConcatenatingTimeline(boolean isAtomic, ShuffleOrder shuffleOrder) {
        this.isAtomic = isAtomic;
        this.shuffleOrder = shuffleOrder;
        childCount = shuffleOrder.b();
    }

    protected abstract int getChildIndexByUid(Object uid);

    protected abstract int getChildIndexForPeriod(int periodIndex);

    protected abstract int getChildIndexForWindow(int windowIndex);

    protected abstract Timeline getTimelineAt(int childIndex);

    protected abstract Object getChildUid(int childIndex);

    protected abstract int getChildWindowOffset(int childIndex);

    protected abstract int getChildPeriodOffset(int childIndex);

    /**
     * @param windowIndex window index
     * @param repeatMode repeat mode
     * @param shuffleModeEnabled is true if shuffle mode is enabled
     * @return next window index
     */
    @Override
    public int e(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (isAtomic) {
            repeatMode = repeatMode == 1 ? 2 : repeatMode;
            shuffleModeEnabled = false;
        }
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getChildWindowOffset(childIndex);
        int nextWindowIndexInChild = getTimelineAt(childIndex)
                .e(
                        windowIndex - firstWindowIndexInChild,
                        /* repeatMode= */ repeatMode == 2
                                ? 0
                                : repeatMode,
                        shuffleModeEnabled);
        if (nextWindowIndexInChild != -1) {
            return firstWindowIndexInChild + nextWindowIndexInChild;
        }
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChildIndex != -1 && getTimelineAt(nextChildIndex).q()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            return getChildWindowOffset(nextChildIndex) + getTimelineAt(nextChildIndex)
                    .a(shuffleModeEnabled);
        } else if (repeatMode == 2) {
            return a(shuffleModeEnabled);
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
    public int l(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (isAtomic) {
            repeatMode = repeatMode == 1 ? 2 : repeatMode;
            shuffleModeEnabled = false;
        }
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getChildWindowOffset(childIndex);
        int previousWindowIndexInChild =
                getTimelineAt(childIndex)
                        .l(
                                /* windowIndex= */ windowIndex - firstWindowIndexInChild,
                                /* repeatMode= */ repeatMode == 2
                                        ? 0
                                        : repeatMode,
                                /* shuffleModeEnabled= */ shuffleModeEnabled);
        if (previousWindowIndexInChild != -1) {
            return firstWindowIndexInChild + previousWindowIndexInChild;
        }
        int previousChildIndex = getPreviousChildIndex(childIndex, shuffleModeEnabled);
        while (previousChildIndex != -1 && getTimelineAt(previousChildIndex).q()) {
            previousChildIndex = getPreviousChildIndex(previousChildIndex, shuffleModeEnabled);
        }
        if (previousChildIndex != -1) {
            return getChildWindowOffset(previousChildIndex) + getTimelineAt(previousChildIndex)
                    .c(shuffleModeEnabled);
        } else if (repeatMode == 2) {
            return c(shuffleModeEnabled);
        }
        return -1;
    }

    // Returns the first window index, or -1 if all children are empty.
    @Override
    public int a(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        if (isAtomic) {
            shuffleModeEnabled = false;
        }
        int firstChildIndex = isAtomic ? 0 : (shuffleModeEnabled ? shuffleOrder.e() : 0);
        while (getTimelineAt(firstChildIndex).q()) {
            firstChildIndex = getNextChildIndex(firstChildIndex, shuffleModeEnabled);
            if (firstChildIndex == -1) {
                return -1;
            }
        }
        return getChildWindowOffset(firstChildIndex)
                + getTimelineAt(firstChildIndex).a(shuffleModeEnabled);
    }

    // Returns the last window index, or -1 if all children are empty.
    @Override
    public int c(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        if (isAtomic) {
            shuffleModeEnabled = false;
        }
        int lastChildIndex =
                isAtomic ? childCount - 1 :
                        (shuffleModeEnabled ? shuffleOrder.g() : childCount - 1);
        while (getTimelineAt(lastChildIndex).q()) {
            lastChildIndex = getPreviousChildIndex(lastChildIndex, shuffleModeEnabled);
            if (lastChildIndex == -1) {
                return -1;
            }
        }
        return getChildWindowOffset(lastChildIndex)
                + getTimelineAt(lastChildIndex).c(shuffleModeEnabled);
    }

    @Override
    public final Window o(int windowIndex, Window window, long defaultPositionProjectionUs) {
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndex = getChildWindowOffset(childIndex);
        int firstPeriodIndex = getChildPeriodOffset(childIndex);
        getTimelineAt(childIndex).o(windowIndex - firstWindowIndex, window,
                defaultPositionProjectionUs);
        Object windowUid = getChildUid(childIndex);
        window.a =
                Window.r.equals(window.a)
                        ? windowUid
                        : createPair(windowUid, window.a);
        window.o += firstPeriodIndex;
        window.p += firstPeriodIndex;
        return window;
    }

    @Override
    public final Period g(int periodIndex, Period period, boolean setIds) {
        int childIndex = getChildIndexForPeriod(periodIndex);
        int firstWindowIndex = getChildWindowOffset(childIndex);
        int firstPeriodIndex = getChildPeriodOffset(childIndex);
        Timeline childTimeline = getTimelineAt(childIndex);
        childTimeline.g(periodIndex - firstPeriodIndex, period, setIds);
        period.c += firstWindowIndex;
        if (setIds) {
            Object childUid = getChildUid(childIndex);
            period.b =
                    createPair(childUid, Assertions.e(period.b));
        }
        return period;
    }

    @Override
    public final int b(Object uid) {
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
                getTimelineAt(childIndex).b(childPeriodUid);
        return periodIndexInChild != -1
                ? getChildPeriodOffset(childIndex) + periodIndexInChild
                : -1;
    }

    @Override
    public final Period h(Object uid, Period period) {
        Object childUid = getFirstObject(uid);
        Object childPeriodUid = getSecondObject(uid);
        int childIndex = getChildIndexByUid(childUid);
        int firstWindowIndex = getChildWindowOffset(childIndex);
        getTimelineAt(childIndex).h(childPeriodUid, period);
        period.c += firstWindowIndex;
        period.b = uid;
        return period;
    }

    @Override
    public final Object m(int periodIndex) {
        int childIndex = getChildIndexForPeriod(periodIndex);
        int periodIndexInChild = periodIndex - getChildPeriodOffset(childIndex);
        Object childPeriodUid = getTimelineAt(childIndex).m(periodIndexInChild);
        Object childUid = getChildUid(childIndex);
        return createPair(childUid, childPeriodUid);
    }

    private int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        return shuffleModeEnabled ? shuffleOrder.c(childIndex) :
                childIndex < childCount - 1 ? childIndex + 1 : -1;
    }

    private int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        return shuffleModeEnabled ? shuffleOrder.f(childIndex) :
                childIndex > 0 ? childIndex - 1 : -1;
    }

    public static Object getSecondObject(Object a) {
        return ((Pair<?, ?>) a).second;
    }

    public static Object getFirstObject(Object a) {
        return ((Pair<?, ?>) a).first;
    }

    public static Object createPair(Object firstValue, Object secondValue) {
        return Pair.create(firstValue, secondValue);
    }

}
