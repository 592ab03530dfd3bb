/*
 * Passes on an upstream value only when its selected key is not equivalent to the key last
 * emitted; the first value always passes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Identity of a key in [DistinctFlowImpl] operator (need to distinguish `null` and absence) */
private val Uninitialized = Any()

private class DistinctFlowImpl<T>(
    private val upstream: Flow<T>,
    val keySelector: (T) -> Any?,
    val areEquivalent: (Any?, Any?) -> Boolean,
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        var previousKey: Any? = Uninitialized
        upstream.collect { value ->
            val key = keySelector(value)
            // For example, with keys 1, 1, 2, 1, the first, third and fourth values are emitted.
            if (previousKey === Uninitialized || !areEquivalent(previousKey, key)) {
                previousKey = key
                collector.emit(value)
            }
        }
    }
}
