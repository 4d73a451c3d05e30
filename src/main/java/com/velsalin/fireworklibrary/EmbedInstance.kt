package com.velsalin.fireworklibrary

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.velsalin.fireworklibrary.views.VideoPlayerActivity
import kotlin.concurrent.thread
import unnamed.AdSlot
import unnamed.VideoTracker

/** The embed's ad slots by name ("preroll", ...), as the server's authorization gives them. */
class AdConfig(val adMap: Map<String, AdSlot>?)

/**
 * Only ad_config is read, and Gson ignores the answer's other fields.
 */
private class AuthorizationAnswer(@SerializedName("ad_config") val adConfig: Map<String, AdSlot>?)

/**
 * One feed embedded in the host: authorized once against the server for the SDK's client id,
 * which gives its ad configuration; isAuthorized turns true on success, false otherwise.
 */
class EmbedInstance(
    val feedId: Int,
    val playlistGroupId: String?,
    val feedCtxType: String,
    val presentationType: String?
) {
    /**
     * Holds no value until authorize ends, so observers are not called before then.
     */
    private val authorized = MutableLiveData<Boolean>()
    val isAuthorized: LiveData<Boolean> get() = authorized

    var playlistId: String? = null
    var adConfig: AdConfig? = null
        private set

    fun authorize() {
        // Without a client id the result is false at once via setValue, which requires the main
        // thread.
        val clientId = FwSDK.clientId ?: return authorized.setValue(false)
        thread(name = "fw-authorize") {
            val answer = try {
                FwSDK.get(
                    FwSDK.url("embed/authorize").addQueryParameter("client_id", clientId)
                        .addQueryParameter("feed_id", feedId.toString()).build(),
                    AuthorizationAnswer::class.java
                )
            } catch (e: Exception) {
                // Any failure (network, HTTP status, parse, not initialized) counts as not
                // authorized.
                null
            }
            // Written on the worker thread before postValue, so an observer woken by true finds it
            // set.
            adConfig = answer?.let { AdConfig(it.adConfig) }
            authorized.postValue(answer != null)
        }
    }

    /** Opens the player on the video feed that VideoTracker holds, at [index] or at [contentId]. */
    fun playVideo(context: Context, index: Int, contentId: String?, feedId: Int?) {
        // The instance travels through VideoTracker, not the intent, and a later playVideo on
        // another embed replaces it.
        VideoTracker.embedInstance = this
        // Without FLAG_ACTIVITY_NEW_TASK, context has to be an activity.
        context.startActivity(
            Intent(context, VideoPlayerActivity::class.java)
                .putExtra("feed_id", feedId ?: this.feedId)
                .putExtra("index", index)
                .putExtra("content_id", contentId)
        )
    }
}
