package unnamed

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import java.io.IOException
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request

/** GETs JSON from the app's server (the ServerUrl setting, read on each call) into [T]. */
class HttpJsonClient @Inject constructor(private val huubPreferences: HuubPreferences) {

    fun <T> get(path: String, type: Class<T>): Single<T> = Single.fromCallable {
        // The server URL is read on each call, so a changed setting applies to the next request.
        // The path is appended as it is, with no slash added.
        val request = Request.Builder().url(huubPreferences.serverUrl + path).build()
        // use closes the response both on success and when anything throws.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw HttpError(response.code, path)
            // A 2xx answer without a body throws here.
            gson.fromJson(response.body!!.charStream(), type)
        }
    }

    class HttpError(val code: Int, path: String) : IOException("HTTP $code for $path")

    companion object {
        /**
         * One client for all instances, so connections and threads are shared.
         */
        private val client = OkHttpClient()
        /**
         * Kotlin names map to snake_case JSON, e.g. bottomNavBar to bottom_nav_bar.
         */
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()!!
    }
}

data class CategoryDto(val id: Int, val name: String, val display: Boolean?)

class CategoriesResponse(val categories: List<CategoryDto>)

/** A category as fetched and cached; a hidden one gets no tab. */
data class Category(val id: Int, val name: String, val display: Boolean)

/** A category that does not say whether it is shown is shown. */
fun toCategories(response: CategoriesResponse): List<Category> =
    response.categories.map { Category(it.id, it.name, it.display ?: true) }

class CategoriesRemoteDataSource @Inject constructor(private val client: HttpJsonClient) {
    fun getCategories(): Single<CategoriesResponse> = client.get("categories", CategoriesResponse::class.java)
}

/** The categories last fetched, kept as JSON in the app's files. */
class CategoriesLocalDataSource @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("home_categories", Context.MODE_PRIVATE)
    private val listType = object : TypeToken<List<Category>>() {}.type

    fun getCategories(): Single<List<Category>> = Single.fromCallable {
        // Nothing stored yet gives an empty list, not an error.
        prefs.getString(KEY, null)?.let { HttpJsonClient.gson.fromJson<List<Category>>(it, listType) } ?: emptyList()
    }

    fun saveCategories(list: List<Category>) {
        // apply writes to disk later, but a read right after already sees the new value.
        prefs.edit().putString(KEY, HttpJsonClient.gson.toJson(list)).apply()
    }

    private companion object {
        const val KEY = "categories"
    }
}

/** [value] is the entry's JSON: an object, an array or a plain value. */
class AppConfigurationDto(val key: String, val value: JsonElement?)

class AppConfigurationResponse(val configurations: List<AppConfigurationDto>)

class AppConfigurationRemoteDataSource @Inject constructor(private val client: HttpJsonClient) {
    fun getAppConfigurations(): Single<AppConfigurationResponse> =
        client.get("app-configurations", AppConfigurationResponse::class.java)
}

/** A text value is stored as its text, any other value as its JSON. */
class AppConfigurationDataMapper @Inject constructor() {
    fun map(list: List<AppConfigurationDto>): List<ConfigEntity> = list.map { dto ->
        val value = dto.value
        // E.g. "abc" is stored as abc and {"a":1} as its JSON. A missing or JSON null value
        // becomes the text null.
        ConfigEntity(dto.key, if (value != null && value.isJsonPrimitive) value.asString else value.toString())
    }
}

/** When the cached categories and app configurations were fetched, in ms. */
class HomePreferences @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("home_preferences", Context.MODE_PRIVATE)

    /**
     * 0 means never fetched.
     */
    fun getCategoriesUpdatedAt(): Long = prefs.getLong(CATEGORIES, 0)

    fun setCategoriesUpdatedAt(time: Long) = prefs.edit().putLong(CATEGORIES, time).apply()

    fun getAppConfigurationsUpdatedAt(): Long = prefs.getLong(APP_CONFIGURATIONS, 0)

    fun setAppConfigurationsUpdatedAt(time: Long) = prefs.edit().putLong(APP_CONFIGURATIONS, time).apply()

    private companion object {
        const val CATEGORIES = "categories_updated_at"
        const val APP_CONFIGURATIONS = "app_configurations_updated_at"
    }
}

open class TimeUtil @Inject constructor() {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}

/** The user's privacy choices as the consent dialog stored them. */
class PrivacyPolicyUtility @Inject constructor() {
    /**
     * Both read false when the dialog stored nothing.
     */
    fun getPrivacyOpting(preferences: HuubPreferences): Boolean =
        preferences.get(PreferenceKey.consentAccepted(HuubPreferences.Keys), false)

    fun getAcceptPrivacyPolicyOption(preferences: HuubPreferences): Boolean =
        preferences.get(PreferenceKey.consentStatus(HuubPreferences.Keys), false)
}
