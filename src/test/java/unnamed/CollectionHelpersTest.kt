/*
 * Unit tests that drive this package's collection helpers with hand-built inputs: a
 * RegularImmutableSet laid out the way its package fills its hash table, RankedItem ordering
 * through stub ranks, and ListenerSet and EditorInfoUtil round trips. The builder and the
 * colliding numbers both use HashMixer.mix with the same mask 7, so they must keep the same slot
 * rule.
 */
package unnamed

import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionHelpersTest {

    /** Builds the set as its package does: elements in a table of 8 slots, probed linearly from their mixed hash. */
    private fun setOf(vararg elements: Any): RegularImmutableSet<Any> {
        // At most eight elements fit, since a ninth would find no free slot and the probe loop
        // below would not end.
        val table = arrayOfNulls<Any>(8)
        for (element in elements) {
            // i is masked only when indexing, so probing wraps around: a hash landing on a full
            // slot 7 moves on to i 8, which is slot 0.
            var i = HashMixer.mix(element)
            while (table[i and 7] != null) i++
            table[i and 7] = element
        }
        // Iteration order comes from the elements array, not from the table, and the hash passed
        // in is the sum of element hash codes that hashCode must hand back.
        return RegularImmutableSet(arrayOf(*elements), elements.sumOf { it.hashCode() }, table, 7, elements.size)
    }

    /** Three numbers whose mixed hashes land in the same slot. */
    private val colliding = (0..1000).groupBy { HashMixer.mix(it) and 7 }.values.first { it.size >= 3 }.take(3)

    @Test
    fun regularImmutableSetAnswersLikeASet() {
        val set = setOf("a", "b", "c")
        assertTrue(set.contains("b"))
        assertFalse(set.contains("z"))
        assertFalse(set.contains(null))
        assertEquals(3, set.size)
        assertEquals(listOf("a", "b", "c"), set.iterator().asSequence().toList())
        // asList must return one cached list rather than building a new one on each call.
        assertSame(set.asList(), set.asList())
        assertEquals(listOf("a", "b", "c"), set.asList())
        val target = arrayOfNulls<Any>(5)
        // The return value is the next free index: offset 1 plus three elements gives 4, and slots
        // 0 and 4 stay untouched.
        assertEquals(4, set.copyIntoArray(target, 1))
        assertArrayEquals(arrayOf(null, "a", "b", "c", null), target)
        assertEquals("a".hashCode() + "b".hashCode() + "c".hashCode(), set.hashCode())
        assertTrue(runCatching { set.iterator().apply { next() }.remove() }.exceptionOrNull() is UnsupportedOperationException)
        assertFalse(RegularImmutableSet.EMPTY.contains("a"))
        assertEquals(0, RegularImmutableSet.EMPTY.size)
    }

    @Test
    fun regularImmutableSetProbesPastCollisions() {
        // All three share one slot, so the lookup for absent must probe past two filled slots
        // before it reaches an empty one.
        val (first, second, absent) = colliding
        val set = setOf(first, second)
        assertTrue(set.contains(first))
        assertTrue(set.contains(second))
        assertFalse(set.contains(absent))
    }

    private class Item(private val rank: Rank<*>?) : RankedItem() {
        override fun getItem() = rank
        override fun convert(item: Any?) = item
    }

    private fun rank(sequence: Long) = object : Rank<Any> {
        override fun getSequence() = sequence
    }

    @Test
    fun rankedItemComparesBySequence() {
        val early = Item(rank(1))
        val late = Item(rank(2))
        assertTrue(early.isBefore(late))
        assertFalse(late.isBefore(early))
        // A missing rank on either side makes isBefore false rather than throwing.
        assertFalse(Item(null).isBefore(late))
        assertFalse(early.isBefore(Item(null)))
        // toString uses the class's simple name and the identity hash in hex, not the rank.
        assertEquals("Item@" + Integer.toHexString(System.identityHashCode(early)), early.toString())
    }

    @Test
    fun listenerSetAddsAndRemoves() {
        val listeners = ListenerSet()
        val entry = object : TrackedEntry {}
        listeners.add(entry)
        assertTrue(listeners.contains(entry))
        listeners.remove(entry)
        assertFalse(listeners.contains(entry))
    }

    @Test
    fun editorInfoGetsContentMimeTypes() {
        val info = EditorInfo()
        EditorInfoUtil.setContentMimeTypes(info, arrayOf("image/png"))
        assertArrayEquals(arrayOf("image/png"), info.contentMimeTypes)
    }
}
