/*
 * Runs the action on each value before forwarding it; if the action throws, that value is not
 * forwarded.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class OnEachCollector<T>(
    private val collector: FlowCollector<T>,
    private val action: suspend (T) -> Unit,
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
        collector.emit(value)
    }

}
