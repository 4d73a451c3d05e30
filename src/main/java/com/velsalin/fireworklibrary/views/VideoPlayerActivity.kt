package com.velsalin.fireworklibrary.views

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.velsalin.fireworklibrary.R
import kotlinx.coroutines.launch
import unnamed.FeedResult
import unnamed.VideoItem
import unnamed.VideoPagerAdapter
import unnamed.VideoTracker

/**
 * Pages through VideoTracker's video feed from the "content_id" (else "index") extra, with the
 * embed's pre-roll ad first; the next page loads when the last but one video shows.
 */
class VideoPlayerActivity : FragmentActivity() {
    internal lateinit var pagerAdapter: VideoPagerAdapter
    private lateinit var pager: ViewPager
    /**
     * This stops a second load while one is in flight. Both callers and the coroutine run on the
     * main thread.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager(this).apply { id = R.id.fw_video_pager }
        setContentView(pager)
        pagerAdapter = VideoPagerAdapter(supportFragmentManager).apply {
            feedId = intent.getIntExtra("feed_id", 0)
            embedInstance = VideoTracker.embedInstance
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Selecting either of the last two pages asks for more. For example, with 10 pages
                // that is position 8 or 9.
                if (position >= pagerAdapter.count - 2) loadPage()
            }
        })
        loadPage()
    }

    private fun loadPage() {
        val feed = VideoTracker.videoFeed ?: return
        // The first load always runs; later loads run only while the feed reports a next page.
        if (loading || (pagerAdapter.count > 0 && !feed.isNextPageAvailable())) return
        loading = true
        lifecycleScope.launch {
            val result = feed.getFeed(PAGE_SIZE)
            // The flag resets even when the result is not a feed, so a failed load is tried again
            // on the next page change.
            loading = false
            if (result is FeedResult.Feed) show(result.feed)
        }
    }

    private fun show(videos: List<VideoItem>) {
        // The result is taken as the whole feed so far, so only items past the adapter's count are
        // new.
        if (pagerAdapter.count > 0) return pagerAdapter.addData(videos.drop(pagerAdapter.count))
        val contentId = intent.getStringExtra("content_id")
        // A missing content_id, or one not in the feed, falls back to the "index" extra, and then
        // to 0.
        val start = videos.indexOfFirst { it.id == contentId }
            .takeIf { it >= 0 } ?: intent.getIntExtra("index", 0)
        pagerAdapter.checkForPreRollAd(start)
        // Set only now: a new adapter builds its pages at the next layout, so only at start, not at 0.
        pager.adapter = pagerAdapter
        pagerAdapter.addData(videos)
        pager.currentItem = start
    }

    private companion object {
        /**
         * This is the size passed to the feed on each load.
         */
        const val PAGE_SIZE = 10
    }
}
