package unnamed

import android.content.Context
import android.widget.Toast
import com.weldara.base.presentation.screens.base.presenter.BasePresenter
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val huubPreferences: HuubPreferences,
    private val remoteConfig: RemoteConfig
) : BasePresenter<SettingsView>(), Presenter<SettingsView> {

    /** The rows' links that remote config sets are handed to the view as soon as it is there. */
    override fun onViewAttached(view: SettingsView) {
        super.onViewAttached(view)
        // Links come from the values held now; a fetch still running reaches the view only on a
        // later attach.
        deliverLinks(view)
    }

    private fun deliverLinks(view: SettingsView) {
        // Keys with an empty value, unknown ones included, are not delivered, so those rows keep
        // what they had.
        LINK_KEYS.forEach { key ->
            remoteConfig.getString(key).takeIf { it.isNotEmpty() }?.let { view.onConfigLoaded(key, it) }
        }
    }

    /** The app brings its own sticky notification service. */
    fun hasStickyNotification(): Boolean = true

    /**
     * No default: false unless remote config sends "true".
     */
    fun isQuickAccessEnabled(): Boolean = remoteConfig.getBoolean(QUICK_ACCESS_ENABLED)

    /** Debug builds: fetch remote config again; its links reach the rows on the next attach. */
    fun requestFirebaseUpdate() = remoteConfig.fetch()

    /** Debug builds: a tap on the version label shows the user id. */
    fun onVersionClicked(context: Context) =
        Toast.makeText(context, huubPreferences.getUserId(), Toast.LENGTH_LONG).show()

    /**
     * False until the setting is stored.
     */
    override fun isStickyNotificationEnabled(): Boolean =
        huubPreferences.get(preferenceKey(HuubPreferences.StickyNotification), false)

    override fun startStickyNotification() {
        // Without an attached view the call does nothing.
        view?.startStickyNotificationService()
    }

    override fun clearStickyNotification() {
        view?.clearStickyNotification()
    }

    companion object {
        const val QUICK_ACCESS_ENABLED = "quick_access_enabled"

        /**
         * Only these keys reach the view; a new link needs its key added here.
         */
        val LINK_KEYS = listOf(
            "tmobile_dns", "feedback_link", "privacy_and_policy_link", "terms_and_conditions_link",
            "tmobile_privacy_center", "tmobile_open_source", "tmobile_interest_based_ads", "faq_link"
        )
    }
}
