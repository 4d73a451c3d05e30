package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** What the minus-one page shows of its feed: an update is ready, or nothing new. */
enum class FeedStatus { NONE, UPDATE }

/** The minus-one feed's state, kept in the app's private storage. */
@Singleton
class UserPreferences @Inject constructor(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private val prefs = context.getSharedPreferences("minusone_preferences", Context.MODE_PRIVATE)

    fun setFeedLoading(loading: Boolean) {
        // apply() writes in the background; a read right after still sees the new value.
        prefs.edit().putBoolean(FEED_LOADING, loading).apply()
    }

    fun setFeedStatus(status: FeedStatus) {
        // Stored by enum name, so renaming a constant makes stored values unreadable.
        prefs.edit().putString(FEED_STATUS, status.name).apply()
    }

    private companion object {
        const val FEED_LOADING = "feed_loading"
        const val FEED_STATUS = "feed_status"
    }
}
