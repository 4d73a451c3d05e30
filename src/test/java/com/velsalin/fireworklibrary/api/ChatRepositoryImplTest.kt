/*
 * Covers two parts of the live-stream API. First, FwSDK.chatRepository fetches the chats and the
 * actions of a stream from the local server, since a given time, and the test checks the parsed
 * pages. Second, LiveStreamManager passes events to a registered listener, and the test checks
 * that they arrive in the order they were raised.
 */
package com.velsalin.fireworklibrary.api

import android.app.Application
import com.velsalin.fireworklibrary.FwSDK
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.LiveStreamChatDetails
import unnamed.LiveStreamEventDetails
import unnamed.LiveStreamEventListener
import unnamed.LiveStreamManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRepositoryImplTest {
    /**
     * A fresh server is created for each test and closed after it.
     */
    private val server = LocalServer()

    @After
    fun close() = server.close()

    @Test
    fun chatsAndActionsComeFromTheServerSinceTheGivenTime() {
        FwSDK.initialize(RuntimeEnvironment.getApplication(), "demo-client", server.url)
        // The query since=12.5 must match the second argument of the calls below. The served
        // next_page.since of 14.0 surfaces as nextPage.since.
        server.serve(
            "/embed/live_streams/ls1/chats?since=12.5",
            """{"entries":[{"id":"c1","username":"ann","text":"hi"}],"next_page":{"since":14.0}}"""
        )
        // The actions body has no next_page, which comes out as a null nextPage.
        server.serve(
            "/embed/live_streams/ls1/actions?since=12.5",
            """{"entries":[{"id":"a1","type":"like","username":"bob"}]}"""
        )
        // The repository calls are suspend functions, so runBlocking drives them from the test
        // thread.
        val chats = runBlocking { FwSDK.chatRepository.getChats("ls1", 12.5) }
        assertEquals(listOf(Chat("c1", "ann", "hi")), chats.chats)
        assertEquals(14.0, chats.nextPage!!.since, 0.0)
        val actions = runBlocking { FwSDK.chatRepository.getActions("ls1", 12.5) }
        assertEquals(listOf("like"), actions.actions.map { it.type })
        assertNull(actions.nextPage)
    }

    @Test
    fun liveStreamEventsReachTheListener() {
        val events = mutableListOf<String>()
        LiveStreamManager.addFireworkLiveStreamEventListener(object : LiveStreamEventListener {
            override fun userJoined(details: LiveStreamEventDetails) { events += "joined" }
            override fun userLeft(details: LiveStreamEventDetails) { events += "left" }
            override fun userSentLike(details: LiveStreamEventDetails) { events += "like" }
            override fun userSentChat(chatDetails: LiveStreamChatDetails) {
                // A chat event is recorded as "username: text", so the call below gives "ann: hi".
                events += "${chatDetails.username}: ${chatDetails.text}"
            }
        })
        LiveStreamManager.userJoined()
        LiveStreamManager.userSentChat("c1", "ann", "hi")
        LiveStreamManager.userSentLike()
        LiveStreamManager.userLeft()
        // The assertion comes straight after the calls with no waiting, so delivery is synchronous
        // and in call order.
        assertEquals(listOf("joined", "ann: hi", "like", "left"), events)
    }
}
