// Stand-in for the SberDevices SDK (not served): the dispatchers its clients run on.
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineDispatchers(val main: CoroutineDispatcher, val default: CoroutineDispatcher) {
    companion object {
        /** Android's main thread for callbacks, the default pool for work. */
        @JvmStatic
        val main = CoroutineDispatchers(Dispatchers.Main, Dispatchers.Default)
    }
}
