/*
 * Passes only non-null values on to the wrapped collector and silently drops nulls.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class NonNullCollector<T: Any>(
    private val collector: FlowCollector<T>,
): FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        value?.apply { collector.emit(this) }
    }

}
