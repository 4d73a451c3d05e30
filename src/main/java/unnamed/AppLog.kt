package unnamed

import android.util.Log

/**
 * The app's own logger for background work: messages carry their tag in the text, so one log tag
 * serves them all.
 */
object AppLog {
    /**
     * Every message goes out under this one tag, so filter the log by it.
     */
    private const val TAG = "Impala"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
