package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf

/** The analytics of ads: the parameters that every ad event carries. */
object AdAnalytics {
    /** Message and code are set only on errors; the code is sent as text. */
    data class AdAnalyticsParams(
        val source: String,
        val type: String,
        val placementId: String?,
        val message: String? = null,
        val errorCode: String? = null
    ) {
        /**
         * Null values are still put, so every event's bundle holds all five keys.
         */
        fun toBundle(): Bundle = bundleOf(
            "source" to source, "type" to type, "placement_id" to placementId,
            "message" to message, "error_code" to errorCode
        )
    }

    /** An ad event: subclasses give its name, and the params are its parameters. */
    abstract class AnalyticsEvent(val params: AdAnalyticsParams) : unnamed.AnalyticsEvent {
        /**
         * Supplies the name that eventName returns.
         */
        abstract fun getName(): String

        override fun eventName() = getName()
        override fun toBundle() = params.toBundle()
    }
}
