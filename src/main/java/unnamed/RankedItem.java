/*
 * Orders items by the sequence number of their Rank.
 */
package unnamed;

public abstract class RankedItem {

    public abstract Rank<?> getItem();

    /**
     * False if either rank is null, so two null ranks are not before each other. Equal sequences
     * are also false.
     */
    public final boolean isBefore(RankedItem otherItem) {
        Rank<?> rank = getItem();
        if (rank == null) {
            return false;
        }
        Rank<?> other = otherItem.getItem();
        if (other == null) {
            return false;
        }
        return rank.getSequence() < other.getSequence();
    }

    public abstract Object convert(Object item);

    @Override
    public String toString() {
        // Gives the simple class name, an at sign, then the hex address.
        return ObjectNames.simpleClassName(this) + "@" + ObjectNames.hexAddress(this);
    }
}
