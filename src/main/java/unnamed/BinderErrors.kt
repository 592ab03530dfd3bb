package unnamed

object BinderErrors {
    /** The cached helper could not connect to the service. */
    class NotConnectedException : IllegalStateException("service is not connected")
}

/** No binder is stored: the service is not connected. */
class BinderNotConnectedException : IllegalStateException("binder is not connected")

/** A binder call gave null. */
class NullBinderException : IllegalStateException("binder call returned null")

/** The caller was cancelled before the binder call. */
class BinderCancelledException : IllegalStateException("binder call cancelled")
