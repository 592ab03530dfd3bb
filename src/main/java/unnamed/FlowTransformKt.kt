/*
 * Reimplements filterNotNull and onEach as thin flow wrappers. Each returned flow's collect runs
 * the upstream collect through a NonNullCollector or an OnEachCollector that wraps the downstream
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

 fun <T: Any> Flow<T?>.filterNotNull(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = this@filterNotNull.collect(
        NonNullCollector(collector)
    )
}


 fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = this@onEach.collect(
        OnEachCollector(collector, action)
    )
}
