/*
 * Contract for binding to an Android service and calling its interface, with blocking calls that
 * return a Result, suspending calls that return a value or a Result, and a flow of connection
 * states.
 */
package unnamed

import android.os.IInterface
import kotlinx.coroutines.flow.StateFlow

interface Helper<BinderInterface : IInterface> {
  fun disconnect()
  fun connect(): Boolean
  suspend fun <T> execute(method: BinderInterface.() -> T): T?
  fun <T> executeBlocking(method: BinderInterface.() -> T): Result<T>
  val state: StateFlow<ConnectionState>
  suspend fun <T> suspendExecute(block: suspend BinderInterface.() -> T): T?
  suspend fun <T> suspendExecuteWithResult(block: suspend BinderInterface.() -> T): Result<T>
}
