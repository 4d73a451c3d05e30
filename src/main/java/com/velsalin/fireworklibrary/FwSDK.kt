package com.velsalin.fireworklibrary

import android.content.Context
import com.google.gson.Gson
import com.velsalin.fireworklibrary.api.ChatRepository
import com.velsalin.fireworklibrary.api.ChatRepositoryImpl
import com.velsalin.fireworklibrary.api.HttpChatApi
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import unnamed.AdInfo
import unnamed.AdType
import unnamed.PlayerCache

/**
 * The library's entry: the host initializes it once with its client id and the base URL of the
 * feed server; feeds authorize, load and report against that server.
 */
object FwSDK {
    /**
     * Set only by initialize. While it is null, authorize reports false.
     */
    var clientId: String? = null
        private set

    /** Base URL of the feed, event and chat server, ending in a slash. */
    var baseUrl: String? = null
        private set

    /**
     * A single client for every call, so all calls share its connection pool.
     */
    private val http = OkHttpClient()
    private val gson = Gson()

    /**
     * Created on first use. Its requests need initialize first, or url throws IOException.
     */
    val chatRepository: ChatRepository by lazy { ChatRepositoryImpl(HttpChatApi()) }

    fun initialize(context: Context, clientId: String, baseUrl: String) {
        this.clientId = clientId
        this.baseUrl = baseUrl
        // The application context keeps the caller's activity out of the player cache.
        PlayerCache.init(context.applicationContext, "fw_video_cache")
    }

    /**
     * Before initialize this throws IOException, which callers catching IO failures treat as a
     * failed request. A malformed baseUrl throws IllegalArgumentException instead. addPathSegments
     * splits on slashes, so "embed/authorize" adds two segments.
     */
    internal fun url(path: String): HttpUrl.Builder =
        (baseUrl ?: throw IOException("FwSDK is not initialized")).toHttpUrl().newBuilder()
            .addPathSegments(path)

    /** Blocking GET of [url], its JSON body read as [type]; throws IOException unless 2xx. */
    internal fun <R> get(url: HttpUrl, type: Class<R>): R =
        http.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            // fromJson gives null for an empty body, which also becomes IOException. use closes
            // the response on every path.
            gson.fromJson(response.body!!.charStream(), type)
                ?: throw IOException("Empty answer for $url")
        }

    /** Posts a visitor event to the server in the background; failures are dropped. */
    fun reportVisitorEvent(eventName: String, embedInstance: EmbedInstance?, data: JSONObject) {
        // Dropped before initialize, where url would throw.
        if (baseUrl == null) return
        val body = JSONObject()
            .put("event_name", eventName)
            .put("feed_id", embedInstance?.feedId)
            .put("data", data)
        val request = Request.Builder()
            .url(url("embed/visitor_events").addQueryParameter("name", eventName).build())
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        http.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            // Closing the response returns its connection to the pool.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    /**
     * The IMA ad for an ad tag, ready to show; the ad service is not part of this library, so the
     * ad is its tag, and a blank tag gives none.
     */
    fun getImaSyncAd(adTagUrl: String): AdInfo? =
        if (adTagUrl.isBlank()) null else AdInfo(AdType.IMA_AD, adTagUrl)
}
