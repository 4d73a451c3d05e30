package unnamed

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

/** The session file: the host's credentials and the token they were exchanged for. */
class CacheSessionDataSource @Inject constructor(@Named("session") private val preferences: SharedPreferences) {
    /**
     * Setting null removes the id, the secret and the token.
     */
    var credentials: Credentials?
        get() = preferences.getString(CLIENT_ID, null)?.let { Credentials(it, preferences.getString(CLIENT_SECRET, "")!!) }
        set(value) {
            // New credentials void the token of the old ones.
            if (value != credentials) preferences.edit().putString(CLIENT_ID, value?.clientId)
                .putString(CLIENT_SECRET, value?.clientSecret).remove(TOKEN).apply()
        }

    var token: String?
        get() = preferences.getString(TOKEN, null)
        set(value) = preferences.edit().putString(TOKEN, value).apply()

    private companion object {
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val TOKEN = "token"
    }
}

/** Base of the repositories that call the API with the session's token. */
abstract class CacheSessionRepository(protected val cacheSessionDataSource: CacheSessionDataSource) {
    /**
     * The token is fetched once and then cached. Credentials must be set before the first call, or
     * !! throws.
     */
    protected suspend fun token(api: ToolbarServiceAPICoroutineStub): String = cacheSessionDataSource.token
        ?: cacheSessionDataSource.credentials!!.let { api.authenticate(AuthenticateRequest(it.clientId, it.clientSecret)).token }
            .also { cacheSessionDataSource.token = it }
}
