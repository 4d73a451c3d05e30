/*
 * Test host activity that takes all of its setup from the launch intent. It initializes FwSDK with
 * a fixed client id and the given server URL. It then builds a PlaylistGroupFeedView from the
 * playlist group id, layout and title position, and makes that view the whole content.
 */
package com.velsalin.fireworklibrary

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velsalin.fireworklibrary.views.PlaylistGroupFeedView
import unnamed.FeedLayout
import unnamed.TitlePosition

/** The README's host example: an activity that holds a playlist group's feed of the local server. */
class FeedHostActivity : FragmentActivity() {
    /**
     * This is public so tests can reach the feed. It is set only in onCreate, and reading it
     * earlier throws.
     */
    lateinit var feedView: PlaylistGroupFeedView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // server_url is required: `!!` throws if it is missing. The SDK is initialized before the
        // view that uses it is created.
        FwSDK.initialize(this, "demo-client", intent.getStringExtra("server_url")!!)
        feedView = PlaylistGroupFeedView(this).apply {
            setPlaylistGroupId(intent.getStringExtra("playlist_group_id"))
            // When the extra is absent, GRID and BELOW are the defaults. valueOf throws on any
            // name that is not an enum constant.
            setLayout(FeedLayout.valueOf(intent.getStringExtra("layout") ?: "GRID"))
            setTitlePosition(TitlePosition.valueOf(intent.getStringExtra("title") ?: "BELOW"))
        }
        setContentView(feedView)
    }
}
