package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/** The app's settings, kept in one SharedPreferences file. */
class HuubPreferences private constructor(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** Receiver of the key extensions (policyShownKey(), ...). */
    object Keys

    /** A named setting. */
    sealed class Setting(private val key: String) {
        fun toKey(): String = key
    }

    /** Home data is fetched remotely, skipping the cache. */
    object ForceRemoteData : Setting("force_remote_data")
    object ContainsCache : Setting("contains_cache")
    object StickyNotification : Setting("sticky_notification")
    /** Base URL of the remote server that the remote data sources call. */
    object ServerUrl : Setting("server_url")

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: PreferenceKey<T>, default: T): T = (prefs.all[key.name] as T?) ?: default

    fun <T> put(key: PreferenceKey<T>, value: T) {
        prefs.edit().apply {
            // Only the types SharedPreferences can hold are written. Null removes the key, so a
            // later get returns its default. Any other type throws before anything is applied.
            when (value) {
                is Boolean -> putBoolean(key.name, value)
                is Int -> putInt(key.name, value)
                is Long -> putLong(key.name, value)
                is Float -> putFloat(key.name, value)
                is String -> putString(key.name, value)
                null -> remove(key.name)
                else -> throw IllegalArgumentException("Unsupported value for ${key.name}: $value")
            }
        }.apply()
    }

    fun <T> setValue(key: PreferenceKey<T>, value: T) = put(key, value)

    fun putBoolean(key: String, value: Boolean) = put(PreferenceKey(key), value)

    fun getString(key: String, default: String): String = get(PreferenceKey(key), default)

    /** A random id made on first use and kept from then on. */
    fun getUserId(): String =
        prefs.getString(USER_ID, null) ?: UUID.randomUUID().toString().also { put(PreferenceKey(USER_ID), it) }

    /**
     * Gives DEFAULT_SERVER_URL until a URL is stored.
     */
    var serverUrl: String
        get() = get(preferenceKey(ServerUrl), DEFAULT_SERVER_URL)
        set(value) = put(preferenceKey(ServerUrl), value)

    companion object {
        private const val FILE = "huub_preferences"
        private const val USER_ID = "user_id"
        const val DEFAULT_SERVER_URL = "http://localhost/"

        // @Volatile lets getInstance read without the lock and still see the instance that init
        // stored.
        @Volatile
        private var instance: HuubPreferences? = null

        /** Made once per application; the Application calls it before anything reads it. */
        @JvmStatic
        fun init(context: Context): HuubPreferences = synchronized(this) {
            val app = context.applicationContext
            // A new instance is made only for a different application context, so repeated init
            // calls from one app return the same instance.
            instance?.takeIf { it.context === app } ?: HuubPreferences(app).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): HuubPreferences =
            checkNotNull(instance) { "HuubPreferences.init(context) was not called" }
    }
}
