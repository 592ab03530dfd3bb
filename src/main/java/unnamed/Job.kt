package unnamed

import kotlin.coroutines.CoroutineContext

/** A job as a coroutine context element: [BaseJob] is stored in a context under [KEY]. */
interface Job : CoroutineContext.Element {
    companion object {
        @JvmField
        val KEY = object : CoroutineContext.Key<Job> {}
    }
}
