/*
 * Writes ad errors with their stack trace to the Android log at error level.
 */
package unnamed;

import android.util.Log;

/** The ads code's log. */
public final class AdLogger {
    private static final String TAG = "Ads";

    private AdLogger() {
    }

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
