package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The values that several ThreadContextElements replaced, kept so restore can put them back. */
internal class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    private var size = 0

    /**
     * Slots fill in append order, with a value and its element at the same index. More than n
     * appends throws ArrayIndexOutOfBoundsException.
     */
    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[size] = value
        @Suppress("UNCHECKED_CAST")
        elements[size++] = element as ThreadContextElement<Any?>
    }

    /** Restores in reverse order, so an element set last is put back first. */
    fun restore(context: CoroutineContext) {
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
