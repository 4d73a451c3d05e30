package com.velsalin.fireworklibrary.api

import com.google.gson.annotations.SerializedName
import com.velsalin.fireworklibrary.FwSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Actions
import unnamed.NextPage

/** A live stream's viewer actions since a time, and where the next poll starts. */
typealias ActionsResponse = Actions

data class Chat(
    @SerializedName("id") val id: String,
    @SerializedName("username") val username: String?,
    @SerializedName("text") val text: String?
)

data class ChatsResponse(
    @SerializedName("entries") val chats: List<Chat>,
    @SerializedName("next_page") val nextPage: NextPage?
)

/** The live stream chat server; [since] is a time in seconds. */
interface ChatApi {
    suspend fun getActions(id: String, since: Double): ActionsResponse
    suspend fun getChats(id: String, since: Double): ChatsResponse
}

interface ChatRepository {
    suspend fun getActions(id: String, since: Double): ActionsResponse
    suspend fun getChats(id: String, since: Double): ChatsResponse
}

/** ChatApi over HTTP: GET live_streams/{id}/actions|chats?since=.. at the SDK's server. */
class HttpChatApi : ChatApi {
    /**
     * Both calls go through fetch and differ only in the last path segment.
     */
    override suspend fun getActions(id: String, since: Double): ActionsResponse =
        fetch(id, "actions", since, Actions::class.java)

    override suspend fun getChats(id: String, since: Double): ChatsResponse =
        fetch(id, "chats", since, ChatsResponse::class.java)

    private suspend fun <R> fetch(id: String, what: String, since: Double, type: Class<R>): R =
        withContext(Dispatchers.IO) {
            // id is added as path segments, so a slash in it adds a segment. Example: since 12.5
            // is sent as "12.5", and 0 as "0.0".
            val url = FwSDK.url("embed/live_streams/$id/$what")
                .addQueryParameter("since", since.toString()).build()
            // A blocking call, so it stays inside withContext(Dispatchers.IO). Failures surface as
            // IOException from FwSDK.get.
            FwSDK.get(url, type)
        }
}
