/*
 * Holds TrackedEntry listeners in a set. Every method locks this instance, and the LinkedHashSet
 * keeps insertion order and ignores duplicate adds.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerSet {
    private final Set<TrackedEntry> listeners;

    public ListenerSet() {
        this.listeners = new LinkedHashSet<>();
    }

    public synchronized void remove(TrackedEntry listener) {
        this.listeners.remove(listener);
    }

    public synchronized void add(TrackedEntry listener) {
        this.listeners.add(listener);
    }
    public synchronized boolean contains(TrackedEntry listener) {
        return this.listeners.contains(listener);
    }
}
