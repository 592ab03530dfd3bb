package unnamed

import android.os.IInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest

/**
 * Runs [block] each time the helper's state becomes [binderState]; a later match cancels the previous run.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal inline fun <T : IInterface> CoroutineScope.repeatOnState(
    helper: Helper<T>,
    binderState: ConnectionState,
    crossinline block: suspend () -> Unit,
) {
    // Only matching states pass the filter, so leaving the state does not cancel a running block;
    // the run ends with the next match or with this scope.
    helper
        .state
        .filter { it == binderState }
        .mapLatest { block() }
        .launchIn(this)
}
