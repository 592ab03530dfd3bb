/*
 * Reference-counts binder use so several callers share one connection, and closes it only after a
 * quiet period. connect increments the count and cancels any pending disconnect; disconnect
 * decrements it and, on reaching zero, schedules a delayed task that closes the real binder. Both
 * execute paths wrap the inner helper's call in a connect and disconnect pair. For example, two
 * callers connect (count 2) and then release (count 0); a third caller that connects within the
 * delay cancels the task and reuses the open binder.
 */
package unnamed

import android.os.IInterface
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the binder connected while any caller holds a connection and disconnects it
 * [disconnectDelay] milliseconds after the last one is released.
 */
internal class CachedBinderHelperImpl<BinderInterface : IInterface>(
    private val helper: Helper<BinderInterface>,
    private val logger: Logger,
    private val disconnectDelay: Long,
) : CachedBinderHelper<BinderInterface>,
    Helper<BinderInterface> by helper {

    @Volatile
    private var connected = false

    private val scope = CoroutineScope(SupervisorJob())

    private val connectionCount = AtomicInteger(0)

    private val disconnectJob = AtomicReference<Job?>(null)

    @Synchronized
    private fun connectBinder() {
        if (!isConnected()) {
            logger.log { "binderConnect()" }
            // Stores the inner helper's result, so a failed connect leaves the flag false and the
            // next connect tries again.
            connected = helper.connect()
            logger.log { "binder.isConnected == ${isConnected()}" }
        }
    }

    @Synchronized
    private fun disconnectBinder() {
        cancelDisconnectTask()

        // Skips the disconnect if a caller has connected again since the task was scheduled.
        if (connectionCount.get() == 0) {
            logger.log { "binderDisconnect()" }
            helper.disconnect()
            connected = false

            logger.log { "binder.isConnected == ${isConnected()}" }
        }
    }

    private fun cancelDisconnectTask() = swapDisconnectJob(null)

    private fun scheduleDisconnectTask() {
        swapDisconnectJob(
            scope.launch {
                delay(disconnectDelay)
                // If the job is cancelled after the delay resumes but before this check, the
                // disconnect is skipped.
                if (isActive) {
                    disconnectBinder()
                }
            },
        )
    }

    private fun swapDisconnectJob(job: Job?) {
        // getAndSet keeps at most one pending job tracked; any job it replaces is cancelled if it
        // is still running.
        val oldJob = disconnectJob.getAndSet(job)
        if (oldJob != null && oldJob.isActive) {
            oldJob.cancel()
        }
    }

    override fun disconnect() {
        val num = connectionCount.decrementAndGet()
        logger.log { "cachedDisconnect(), connectionCount == $num" }
        when {
            // error() throws IllegalStateException when disconnect calls outnumber connect calls.
            num < 0 -> error("service already disconnected, connection counter value < 0")
            num == 0 -> scheduleDisconnectTask()
        }
    }

    /**
     * Synchronized with disconnectBinder, so a caller arriving while the delayed disconnect runs
     * waits for it and then connects again.
     */
    @Synchronized
    override fun connect(): Boolean {
        val num = connectionCount.incrementAndGet()
        logger.log { "cachedConnect(), connectionCount == $num" }

        // Cancels the delayed disconnect, so a connect arriving within the delay keeps the
        // existing binder open.
        cancelDisconnectTask()

        if (!isConnected()) {
            connectBinder()
        }

        // May be false while the count is still held, so callers must call disconnect even when
        // this fails.
        return isConnected()
    }

    override suspend fun <R> execute(block: (BinderInterface) -> R): R? =
        suspendExecute { block(it) }

    override suspend fun <T> executeWithResult(block: (BinderInterface) -> T): Result<T> =
        suspendExecuteWithResult { block(it) }

    override val state: StateFlow<ConnectionState> get() = helper.state

    fun isConnected() = connected

    /**
     * The connection count is held for the whole block and released in finally, even if the block
     * throws or is cancelled; a failed connect releases it at once.
     */
    override suspend fun <R> suspendExecute(block: suspend (BinderInterface) -> R): R? {
        if (!connect()) {
            disconnect()
            return null
        }
        return try {
            helper.suspendExecute(block)
        } finally {
            disconnect()
        }
    }

    override suspend fun <T> suspendExecuteWithResult(block: suspend (BinderInterface) -> T): Result<T> {
        return runCatching {
            if (!connect()) {
                disconnect()
                throw BinderErrors.NotConnectedException()
            }
            try {
                // getOrThrow rethrows the inner failure, so the outer runCatching reports it after
                // the finally block releases the count.
                helper.suspendExecuteWithResult(block).getOrThrow()
            } finally {
                disconnect()
            }
        }
    }
}
