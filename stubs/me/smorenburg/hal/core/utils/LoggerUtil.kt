// Stand-in for the hal logging library's LoggerUtil (not served by Maven Central): logs through android.util.Log.
package me.smorenburg.hal.core.utils

import android.util.Log

object LoggerUtil {

    /** A String caller is the tag itself; any other caller is tagged with its class name. */
    private fun tag(caller: Any): String = caller as? String ?: caller.javaClass.simpleName.ifEmpty { caller.javaClass.name }

    @JvmStatic
    fun d(caller: Any, message: String) {
        Log.d(tag(caller), message)
    }

    @JvmStatic
    fun w(caller: Any, message: String) {
        Log.w(tag(caller), message)
    }

    @JvmStatic
    fun e(caller: Any, throwable: Throwable, message: String) {
        Log.e(tag(caller), message, throwable)
    }
}
