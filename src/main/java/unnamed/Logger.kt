package unnamed

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/** The SDK's log, written only in debug mode (the flag given to initialize). */
@Singleton
class Logger @Inject constructor() {
    var enabled = false

    fun e(message: String) {
        // enabled starts false, so nothing is logged until it is set.
        if (enabled) Log.e("LanvoraToolbar", message)
    }
}
