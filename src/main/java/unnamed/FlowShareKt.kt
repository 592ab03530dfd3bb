/*
 * Builds a shared flow from an upstream flow with its own buffer sizing. shareIn first asks
 * getOrCreateSharingSource for the upstream to collect and its buffer settings. It then creates a
 * MutableSharedFlow with them and starts launchSharing in the given scope, which collects the
 * upstream into that shared flow as the SharingStarted strategy says. The file-level suppressions
 * allow the use of internal coroutine members such as ChannelFlow, NO_VALUE and
 * dropChannelOperators.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The upstream [Flow] to share together with the buffer settings and the context used to share it.
 */
private class SharingSource<T>(
    val flow: Flow<T>,
    val extraBufferCapacity: Int,
    val onBufferOverflow: BufferOverflow,
    val context: CoroutineContext,
)

/**
 * Derives the sharing settings. If the upstream is a ChannelFlow whose channel operators can be
 * dropped, its capacity, overflow policy and context are taken over. Otherwise the flow is shared
 * as is, with a suspending buffer and no extra context.
 */
private fun <T> Flow<T>.getOrCreateSharingSource(replay: Int): SharingSource<T> {
    /**
     * Tops the buffer up to the default channel capacity D, so that replay plus extra equals D;
     * for example, replay 3 gives an extra of D − 3. A replay above D gives an extra of 0.
     */
    val extraBufferCapacity = replay.coerceAtLeast(Channel.CHANNEL_DEFAULT_CAPACITY) - replay
    return if (this is ChannelFlow<T>) {
        // A null result makes this branch fall back to the same plain settings as a flow that is
        // not a ChannelFlow.
        val cf = dropChannelOperators()
        if (cf != null) {
            SharingSource(
                flow = cf,
                extraBufferCapacity = when {
                    // an explicit capacity is taken over as the extra buffer
                    capacity != Channel.OPTIONAL_CHANNEL && capacity != Channel.BUFFERED && capacity != 0 -> capacity
                    // suspending buffer: an explicit zero stays, otherwise the default is used
                    onBufferOverflow == BufferOverflow.SUSPEND -> if (capacity == 0) 0 else extraBufferCapacity
                    // values are dropped instead of suspending: without replay one slot is needed
                    replay == 0 -> 1
                    else -> 0
                },
                onBufferOverflow = onBufferOverflow,
                context = context
            )
        } else {
            SharingSource(
                flow = this,
                extraBufferCapacity = extraBufferCapacity,
                onBufferOverflow = BufferOverflow.SUSPEND,
                context = EmptyCoroutineContext
            )
        }
    } else {
        SharingSource(
            flow = this,
            extraBufferCapacity = extraBufferCapacity,
            onBufferOverflow = BufferOverflow.SUSPEND,
            context = EmptyCoroutineContext
        )
    }
}

/**
 * Eagerly is dispatched normally. Other strategies start undispatched, so they begin watching
 * subscriptionCount on the caller's thread before launch returns.
 */
private fun <T> CoroutineScope.launchSharing(
    context: CoroutineContext,
    source: Flow<T>,
    shared: MutableSharedFlow<T>,
    started: SharingStarted,
    initialValue: Any?
): Job = launch(
    context = context,
    start = if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
) {
    when {
        started === SharingStarted.Eagerly -> source.collect(shared)

        started === SharingStarted.Lazily -> {
            // Lazily waits for the first subscriber and then collects until cancelled; it never
            // stops when subscribers leave.
            shared.subscriptionCount.first { it > 0 }
            source.collect(shared)
        }
        else -> {
            // Other strategies turn the subscriber count into commands. collectLatest cancels a
            // running collection whenever a new distinct command arrives, so STOP ends the
            // upstream through that cancellation alone.
            started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command ->
                    when (command) {
                        SharingCommand.START -> source.collect(shared)
                        SharingCommand.STOP ->Unit
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                            // shareIn passes NO_VALUE, so on this command the replay cache is
                            // cleared and new subscribers get no stale values.
                            if (initialValue === NO_VALUE) shared.resetReplayCache()
                            else @Suppress("UNCHECKED_CAST") shared.tryEmit(initialValue as T)
                        }
                    }
                }
        }
    }
}

/**
 * Shares this flow in [scope]: a [MutableSharedFlow] that replays [replay] values is filled by a coroutine
 * collecting the upstream as the [started] strategy says.
 */
fun <T> Flow<T>.shareIn(
    scope: CoroutineScope,
    started: SharingStarted,
    replay: Int
): SharedFlow<T> {
    // Must run before the shared flow is built, because its buffer capacity and overflow policy
    // come from this source.
    val config = getOrCreateSharingSource(replay)
    val shared = MutableSharedFlow<T>(
        replay = replay,
        extraBufferCapacity = config.extraBufferCapacity,
        onBufferOverflow = config.onBufferOverflow
    )
    // The sharing coroutine is a child of scope, so cancelling scope stops the upstream
    // collection.
    scope.launchSharing(config.context, config.flow, shared, started, initialValue = NO_VALUE)
    // The read-only view keeps callers from emitting into the shared buffer.
    return shared.asSharedFlow()
}
