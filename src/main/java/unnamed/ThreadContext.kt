/*
 * Switches the thread-local state of a coroutine context's ThreadContextElement entries and later
 * restores it. findThreadCount folds the context into 0, the single element, or a count.
 * prepareThreadContext uses that result to update one element directly, or all of them through a
 * ThreadState. restoreThreadContext undoes whichever form prepareThreadContext returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol

// --------------- threads handling utility functions ---------------

@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// A single element is kept as it is, several elements are counted
private val COUNT_ALL: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    val result: Any? = when (element) {
        is ThreadContextElement<*> -> {
            // Trace from 0: the first element meets 0 and is kept. The second finds a non-Int, so
            // 1+1=2, and the third gives 3.
            val count = countOrElement as? Int ?: 1
            when (count) {
                0 -> element
                else -> count + 1
            }
        }
        else -> countOrElement
    }
    result
}

/**
 * Keeps the first ThreadContextElement in fold order, so the single element can be found again at
 * restore time.
 */
private val FIND_ELEMENT: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { tce, element ->
        tce ?: (element as? ThreadContextElement<*>)
    }

private val UPDATE_STATE: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        val oldValue = element.updateThreadContext(state.context)
        state.append(element, oldValue)
    }
    state
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    when (oldState) {
        is ThreadState -> oldState.restore(context)
        else -> {
            @Suppress("UNCHECKED_CAST")
            val tce = context.fold<ThreadContextElement<*>?>(null, FIND_ELEMENT) as ThreadContextElement<Any?>
            tce.restoreThreadContext(context, oldState)
        }
    }
}

internal fun CoroutineContext.findThreadCount(): Any =
    this.fold(0, COUNT_ALL)!!

internal fun prepareThreadContext(context: CoroutineContext, oldValue: Any?): Any? {
    // A non-null oldValue is a count found earlier, and passing it skips the fold.
    val count = if (oldValue === null) context.findThreadCount() else oldValue
    return when (count) {
        0 -> NO_THREAD_ELEMENTS
        is Int -> context.fold(ThreadState(context, count), UPDATE_STATE)
        else -> (count as ThreadContextElement<*>).updateThreadContext(context)
    }
}
