package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.EmbedInstance
import com.velsalin.fireworklibrary.R
import unnamed.AdInfo
import unnamed.VideoItem

/** The pager's ad page: plays a video ad, or shows an IMA ad by its tag, before [video]. */
class a_2 : Fragment() {
    var index = 0
        private set
    var ad: AdInfo? = null
        private set
    var video: VideoItem? = null
        private set
    private var adVideo: VideoItem? = null

    fun setParams(
        feedId: Int,
        index: Int,
        video: VideoItem,
        embedInstance: EmbedInstance?,
        ad: AdInfo?,
        adVideo: VideoItem?
    ) {
        this.index = index
        this.video = video
        this.ad = ad
        this.adVideo = adVideo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fw_ad_page, container, false).apply {
            findViewById<TextView>(R.id.ad_label)?.text = getString(R.string.fw_ad_label, ad?.adTagUrl ?: "")
            adVideo?.fileUrl?.let { findViewById<VideoView>(R.id.ad_video)?.setVideoPath(it) }
        }
}
