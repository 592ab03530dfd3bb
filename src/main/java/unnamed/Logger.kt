package unnamed

import android.util.Log

/** Writes to Android's log under one tag; messages are built only when logged. */
class Logger private constructor(private val tag: String) {

    /**
     * There is no level check: each call runs the message lambda and hands the result to Log.
     */
    fun v(message: () -> String) {
        Log.v(tag, message())
    }

    fun d(message: () -> String) {
        Log.d(tag, message())
    }

    fun i(message: () -> String) {
        Log.i(tag, message())
    }

    fun w(message: () -> String) {
        Log.w(tag, message())
    }

    /**
     * debug and log are plain aliases of d.
     */
    fun debug(message: () -> String) = d(message)

    fun log(message: () -> String) = d(message)

    companion object {
        fun get(tag: String) = Logger(tag)
    }
}
