package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The news category that the home screen was asked to show (SELECTED_CATEGORY extra), by name or
 * id, until the news tabs select it and call [clear].
 */
@Singleton
class CategorySelection @Inject constructor() {
    /**
     * Null means no request is pending, which is what clear sets.
     */
    private val requested = MutableLiveData<String?>()

    val category: LiveData<String?> get() = requested

    /**
     * Set while the home screen's bottom bar, still to be built, has a tab to open; the news tabs shown
     * until then make way for the ones it opens, so a requested tab [waitsForNewView] of the news tabs
     * made after it.
     */
    var tabPending = false
        set(value) {
            field = value
            // Setting tabPending to false leaves waitsForNewView set, so it has to be reset on its
            // own.
            if (value) waitsForNewView = true
        }

    var waitsForNewView = false

    fun select(category: String) {
        // LiveData.setValue must be called on the main thread.
        requested.value = category
    }

    fun clear() {
        requested.value = null
    }
}
