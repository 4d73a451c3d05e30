package unnamed

/** A typed key of [HuubPreferences]: [name] is the name the value is stored under. */
class PreferenceKey<T>(val name: String) {

    companion object {
        /**
         * The stored name is the setting's toKey(), so changing that name loses values already
         * stored.
         */
        fun <T> of(setting: HuubPreferences.Setting): PreferenceKey<T> = PreferenceKey(setting.toKey())

        /** Stored as true once the consent dialog is closed. */
        fun consentStatus(keys: HuubPreferences.Keys): PreferenceKey<Boolean> = PreferenceKey("consent_status")

        /**
         * Kept apart from consentStatus: closing the dialog and accepting are stored under
         * different names.
         */
        fun consentAccepted(keys: HuubPreferences.Keys): PreferenceKey<Boolean> = PreferenceKey("consent_accepted")
    }
}

fun <T> preferenceKey(setting: HuubPreferences.Setting): PreferenceKey<T> = PreferenceKey.of(setting)

/** The policy links count as shown once the consent dialog stored its status. */
fun HuubPreferences.Keys.policyShownKey(): PreferenceKey<Boolean> = PreferenceKey.consentStatus(this)

fun HuubPreferences.Keys.notificationActionKey(): PreferenceKey<Boolean> = PreferenceKey("notification_action")
