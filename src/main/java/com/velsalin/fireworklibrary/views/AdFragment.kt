package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.os.bundleOf
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import unnamed.AdInfo
import unnamed.VideoItem

/**
 * The pager's ad page: plays a video ad, or shows an IMA ad by its tag (no IMA SDK here, so it
 * ends at once), over the video page of [index], which then plays in its place.
 */
class AdFragment : VideoPlayerFragment() {
    var index = 0
        private set
    var ad: AdInfo? = null
        private set
    private var adVideo: VideoItem? = null
    /** The ad over the video page, until the ad ends. */
    private var adPage: View? = null

    /**
     * Call this before the view is created, because onCreateView reads ad and adVideo. Only
     * feed_id and index go into the arguments, so a fragment the system recreates has neither ad
     * nor adVideo.
     */
    fun setParams(
        feedId: Int,
        index: Int,
        video: VideoItem,
        embedInstance: EmbedInstance?,
        ad: AdInfo?,
        adVideo: VideoItem?
    ) {
        this.index = index
        this.ad = ad
        this.adVideo = adVideo
        // VideoPlayerFragment.onViewCreated reads "index" to find its video in the feed.
        arguments = bundleOf("feed_id" to feedId, "index" to index)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The video page is added first so the ad page, added after it, draws on top.
            addView(super.onCreateView(inflater, this, savedInstanceState))
            adPage = inflater.inflate(R.layout.fw_ad_page, this, false).apply {
                findViewById<TextView>(R.id.ad_label)?.text = getString(R.string.fw_ad_label, ad?.adTagUrl ?: "")
                adVideo?.fileUrl?.let { findViewById<VideoView>(R.id.ad_video)?.setVideoPath(it) }
            }
            addView(adPage)
        }

    override fun play() {
        // With no ad page (the ad has ended, or there is no view yet), the video plays at once.
        val page = adPage ?: return super.play()
        // Without an ad video file the ad ends at once, and the video underneath starts.
        if (adVideo?.fileUrl == null) return endAd(page)
        page.findViewById<VideoView>(R.id.ad_video).apply { setOnCompletionListener { endAd(page) } }.start()
    }

    /**
     * The ad video pauses here; super then pauses the page video and reports the pause.
     */
    override fun onPause() {
        adPage?.findViewById<VideoView>(R.id.ad_video)?.pause()
        super.onPause()
    }

    /**
     * Once the ad page is removed and adPage is null, play and onPause act on the video alone.
     */
    private fun endAd(page: View) {
        (page.parent as ViewGroup).removeView(page)
        adPage = null
        super.play()
    }
}
