package unnamed

/**
 * A job that completes once, with a value or a [FailedState]. A job attached to a parent is its
 * child: a parent that completes while children are active waits, and completes when the last of
 * them has completed.
 */
abstract class BaseJob(private var active: Boolean) : Job {

    private var parent: BaseJob? = null
    private val children = mutableListOf<BaseJob>()
    private var completing = false
    private var pendingState: Any? = null

    override val key get() = Job.KEY

    open fun isActive(): Boolean = active

    protected fun attachParent(parent: Job?) {
        if (parent is BaseJob) {
            this.parent = parent
            synchronized(parent) { parent.children += this }
        }
    }

    /** Completes with [state], or returns [JobStates.WAITING] while children are still active. */
    protected fun makeCompleting(state: Any?): Any? {
        synchronized(this) {
            completing = true
            if (children.isNotEmpty()) {
                pendingState = state
                return JobStates.WAITING
            }
        }
        complete(state)
        return state
    }

    private fun complete(state: Any?) {
        active = false
        try {
            onCompletionInternal(state)
        } catch (e: Throwable) {
            handleCompletionException(e)
        }
        parent?.childCompleted(this)
    }

    private fun childCompleted(child: BaseJob) {
        synchronized(this) {
            children -= child
            if (!completing || children.isNotEmpty()) return
        }
        complete(pendingState)
        afterCompletion(pendingState)
    }

    protected open fun onCompletionInternal(state: Any?) {}

    protected open fun afterCompletion(state: Any?) {}

    open fun handleCompletionException(cause: Throwable) {
        throw cause
    }

    protected open fun cancellationMessage(): String = "Job was cancelled"

    open fun nameString(): String = ObjectNames.simpleClassName(this)

    override fun toString(): String = "${nameString()}{${if (isActive()) "Active" else "Inactive"}}@${ObjectNames.hexAddress(this)}"
}

object JobStates {
    /** What makeCompleting returns while the job waits for its children. */
    @JvmField
    val WAITING = Any()
}

/** The final state of a job that failed with [cause]. */
class FailedState(@JvmField val cause: Throwable, private val handled: Boolean = false) {
    fun isHandled() = handled
}
