package unnamed

import android.os.IInterface

/** A [Helper] that keeps its connection while callers use it. */
interface CachedBinderHelper<BinderInterface : IInterface> : Helper<BinderInterface> {
    suspend fun <T> executeWithResult(block: (BinderInterface) -> T): Result<T>
}
