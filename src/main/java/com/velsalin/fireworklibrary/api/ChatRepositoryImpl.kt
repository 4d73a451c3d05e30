/*
 * Implements ChatRepository by forwarding each actions and chats request, with its id and since
 * value, unchanged to ChatApi.
 */
package com.velsalin.fireworklibrary.api

open class ChatRepositoryImpl(
    private val chatApi: ChatApi
) : ChatRepository {
    override suspend fun getActions(id: String, since: Double): ActionsResponse {
        return chatApi.getActions(id, since)
    }

    override suspend fun getChats(id: String, since: Double): ChatsResponse {
        return chatApi.getChats(id, since)
    }
}
