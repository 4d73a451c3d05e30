package unnamed

import io.reactivex.Observable

/** The items of the list and the notification settings that go with them. */
interface ItemRepository {
    fun getItems(): Observable<List<ItemModel>>

    /**
     * Returns nothing, so a caller cannot observe when the delete is done.
     */
    fun delete(id: String)

    fun updateNotifications(
        enabled: Boolean,
        channels: List<NotificationChannelEntry>,
        groups: List<NotificationGroupEntry>
    ): Observable<Unit>
}
