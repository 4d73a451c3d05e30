package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.R
import unnamed.PlaybackEventBus
import unnamed.VideoItem
import unnamed.VideoTracker

/**
 * The pager's video page: plays the video at the "index" argument of the player's feed and tells
 * PlaybackEventBus what plays, pauses, completes or fails.
 */
open class VideoPlayerFragment : Fragment(R.layout.fw_video_page) {
    /** Full screen hides the caption and tools. */
    protected open val fullScreen = false
    var video: VideoItem? = null
        private set
    private var videoView: VideoView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no feed, or an index outside it, video stays null and play does nothing.
        val item = VideoTracker.videoFeed?.feedItems?.getOrNull(requireArguments().getInt("index"))
            ?: return
        video = item
        view.findViewById<TextView>(R.id.caption)?.text = item.caption
        view.findViewById<View>(R.id.video_tools)?.visibility = if (fullScreen) View.GONE else View.VISIBLE
        videoView = view.findViewById<VideoView>(R.id.video_view)?.apply {
            setVideoPath(item.fileUrl)
            setOnCompletionListener { PlaybackEventBus.playbackCompleted(item.id) }
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not call the completion listener afterwards.
            setOnErrorListener { _, _, _ ->
                PlaybackEventBus.reportVideoPlaybackError(item.fileUrl.orEmpty())
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This plays on every resume, so a page coming back to the front starts again and reports
        // itself as now playing.
        play()
    }

    /** Plays [video]; the ad page plays its ad first. */
    protected open fun play() {
        val item = video ?: return
        // The page is reported as now playing before its video starts.
        PlaybackEventBus.setNowPlaying(item.id)
        videoView?.start()
    }

    override fun onPause() {
        // The video pauses, and the pause is reported, before the fragment itself pauses.
        videoView?.pause()
        PlaybackEventBus.emitPause()
        super.onPause()
    }
}
