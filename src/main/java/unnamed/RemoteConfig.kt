/*
 * Holds server-tunable settings as a map of strings that starts as DEFAULTS and is replaced as a
 * whole after each successful fetch. fetch() runs the HTTP call on the RxJava io scheduler and
 * returns at once, so getString and getBoolean keep returning the old map until the swap happens.
 * Each read reduces to a lookup in the current map, and a missing key reads as empty or false.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Values that the server can change without a release: the defaults below, overridden by the
 * latest GET {server}remote_config (a JSON object of strings and booleans).
 */
@Singleton
class RemoteConfig @Inject constructor(private val huubPreferences: HuubPreferences) {

    /**
     * A client of its own, used only for the remote_config call.
     */
    private val client = OkHttpClient()

    /**
     * Volatile so that readers on any thread see the map swapped in on the io thread; the map
     * itself is never changed in place.
     */
    @Volatile
    private var values: Map<String, String> = DEFAULTS

    /** Fetches in the background; a failed fetch keeps the values there were. */
    fun fetch() {
        Single.fromCallable {
            // The path is appended directly to serverUrl, so that value must already end with a
            // slash for the request to reach remote_config.
            client.newCall(Request.Builder().url(huubPreferences.serverUrl + "remote_config").build())
                .execute().use { response ->
                    check(response.isSuccessful) { "remote config: HTTP ${response.code}" }
                    // Any top-level JSON that is not an object fails this cast, and the empty
                    // error handler then leaves the values as they were.
                    Json.parseToJsonElement(response.body!!.string()) as JsonObject
                }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ fetched ->
                values = DEFAULTS + fetched.mapValues { (it.value as? JsonPrimitive)?.content.orEmpty() }
            }, { })
    }

    /**
     * A key in neither the defaults nor the fetch reads as an empty string.
     */
    fun getString(key: String): String = values[key].orEmpty()

    /**
     * Only the text "true", in any case, gives true: "TRUE" is true, while "1", "yes" or a missing
     * key give false.
     */
    fun getBoolean(key: String): Boolean = values[key].toBoolean()

    fun isAdIdOptOutEnabled(): Boolean = getBoolean("ad_id_opt_out_enabled")

    fun isDeleteMeEnabled(): Boolean = getBoolean("delete_me_enabled")

    companion object {
        const val PRIVACY_POLICY_LINK = "privacy_and_policy_link"
        const val TERMS_LINK = "terms_and_conditions_link"

        private val DEFAULTS = mapOf(
            PRIVACY_POLICY_LINK to "https://docs.vendor.example/policies/privacy_policy.html",
            TERMS_LINK to "https://docs.vendor.example/policies/terms_of_use.html"
        )
    }
}
