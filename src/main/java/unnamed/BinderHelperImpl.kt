/*
 * Binds to an Android service through the application context and hands callers its interface,
 * which getBinding builds from the raw IBinder. connect() checks that the intent resolves, creates
 * a ServiceConnection and binds it; that connection's callbacks fill or clear binderFlow and
 * publish stateFlow. Blocking calls read binderFlow once and fail if it is empty, while suspending
 * calls wait until a binder appears. A DeadObjectException from a call clears only the binder that
 * call used, and a died binding unbinds and binds again.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class BinderHelperImpl<BinderInterface : IInterface>(
  private val context: Context,
  private val intent: Intent,
  private val logger: Logger,
  private val getBinding: (IBinder) -> BinderInterface
) : Helper<BinderInterface> {

  /**
   * Holds the current service interface; it is null while unbound, and suspending callers wait for
   * it to become non-null.
   */
  private val binderFlow = MutableStateFlow<BinderInterface?>(null)
  /**
   * Holds the connection from the latest connect() so disconnect() can unbind it; it is stored
   * even when bindService returns false.
   */
  private val connectionFlow = MutableStateFlow<ServiceConnection?>(null)
  private val stateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)

  // Clears the stored binder only if it is still the given one
  private fun clearBinder(binder: BinderInterface? = binderFlow.value) {
    binderFlow.compareAndSet(binder, null)
  }

  private fun createConnection() = object : ServiceConnection {

    override fun onBindingDied(name: ComponentName) {
      logger.i { "onBindingDied()" }
      stateFlow.value = ConnectionState.BINDING_DIED
      // The dead binding is dropped and unbound before a new one replaces it.
      clearBinder()
      context.applicationContext.unbindService(this)
      // Rebinding creates a new connection that replaces this one in connectionFlow; the state
      // stays BINDING_DIED until the new onServiceConnected.
      connect()
    }

    override fun onNullBinding(name: ComponentName) {
      logger.i { "onNullBinding()" }
      // Only the state changes here: binderFlow stays null, so suspending calls keep waiting.
      stateFlow.value = ConnectionState.NULL_BINDING
    }

    override fun onServiceConnected(
      className: ComponentName,
      iBinder: IBinder
    ) {
      logger.i { "onServiceConnected(className=${className}" }
      binderFlow.value = getBinding(iBinder)
      stateFlow.value = ConnectionState.CONNECTED
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
      logger.i { "onServiceDisconnected(className=${componentName})" }
      clearBinder()
      stateFlow.value = ConnectionState.DISCONNECTED
    }
  }


  override fun disconnect() {
    logger.v { "disconnect()" }
    clearBinder()
    val connection = connectionFlow.value
    if (connection != null) {
      context.applicationContext.unbindService(connection)
    }
    connectionFlow.value = null
    stateFlow.value = ConnectionState.DISCONNECTED
  }


  override fun connect(): Boolean {
    logger.d { "try to connect() intent=${intent.component?.className}" }
    // When no service matches the intent, no connection is created and the state is left
    // unchanged.
    if (!isServicePresent()) {
      logger.w { "service (${intent.component}) is not present in the system, will not connect" }
      return false
    }
    val connection = createConnection()
    connectionFlow.value = connection
    val success = context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    if (success) {
      logger.i { "got permission to connect with intent=${intent.component?.className}" }
    } else {
      logger.w { "Failed to connect to ${intent.component?.className}" }
    }
    return success
  }

  override suspend fun <T> execute(method: BinderInterface.() -> T): T? {
    // The non-suspending block runs through suspendExecute, so it also waits for a binder and
    // returns null on failure.
    return suspendExecute { method() }
  }

  override fun <T> executeBlocking(method: BinderInterface.() -> T): Result<T> {
    val binder = binderFlow.value
    // Does not wait: with no binder yet, the Result holds BinderNotConnectedException, and a null
    // return from method becomes NullBinderException.
    val result = runCatching {
      if (binder == null) throw BinderNotConnectedException()
      binder.method() ?: throw NullBinderException()
    }
    if (result.exceptionOrNull() is DeadObjectException) {
      logger.w { "The object we are calling has died, because its hosting process no longer exists. Retrying..." }
      // Passing the binder read above keeps any binder a reconnect installed in the meantime: if
      // the call used A, a reconnect set B, and then A died, B stays.
      clearBinder(binder)
    }
    return result
  }

  override val state: StateFlow<ConnectionState>
    get() = stateFlow

  override suspend fun <T> suspendExecute(block: suspend BinderInterface.() -> T): T? {

    val result = suspendExecuteWithResult(block)
    val exception = result.exceptionOrNull()
    if (exception != null) {
      // Only cancellation propagates, the caller's own too; every other failure, including a null
      // result, becomes null.
      when (exception) {
        is BinderCancelledException, is CancellationException -> {
          throw CancellationException("Connection is cancelled")
        }
        else -> {
          return null
        }
      }
    }

    return result.getOrNull()
  }

  override suspend fun <T> suspendExecuteWithResult(block: suspend BinderInterface.() -> T): Result<T> {
    var binder: BinderInterface? = null
    val result = runCatching {
      // An already cancelled coroutine fails before waiting, and suspendExecute turns that
      // BinderCancelledException into cancellation.
      if (!coroutineContext.isActive) throw BinderCancelledException()

      // Suspends with no timeout until onServiceConnected stores a binder; runCatching also
      // catches a cancellation during this wait, so it reaches suspendExecute as a failed Result.
      binder = binderFlow.filterNotNull().first()
      binder!!.block() ?: throw NullBinderException()
    }
    if (result.exceptionOrNull() is DeadObjectException) {
      clearBinder(binder)
      logger.w { "The object we are calling has died, because its hosting process no longer exists. Retrying..." }
    }
    return result
  }

  fun isServicePresent(): Boolean {
    // The service is present if at least one matching service resolves
    val resolveInfoList = context.packageManager.queryIntentServices(intent,
      PackageManager.MATCH_ALL)
    return resolveInfoList.isNotEmpty()
  }
}
