package unnamed

import android.util.Log

/** A settings row without an intent does nothing when clicked: the click is only logged. */
object MissingIntentHandler {
    fun handle() {
        // The click is logged as a warning, not thrown, so the settings screen keeps running.
        Log.w("Settings", "The clicked row has no intent")
    }
}
