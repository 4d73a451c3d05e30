package unnamed

import android.content.Context

/** The toolbar SDK as the host app sees it. */
interface LanvoraToolbar {
    /**
     * isDebug decides whether the SDK's Logger writes anything.
     */
    fun initialize(context: Context, baseUrl: String, credentials: Credentials, isDebug: Boolean)

    fun openSdkApi()
}

/** The host app's client credentials, exchanged for a session token on the first API call. */
data class Credentials(val clientId: String, val clientSecret: String)
