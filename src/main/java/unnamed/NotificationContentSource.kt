package unnamed

import io.reactivex.Observable

/** A notification's content as the server sends it. */
data class NotificationContent(
    val id: String,
    val title: String? = null,
    val body: String? = null,
    val link: String? = null,
    val timestamp: Long = 0
)

/** Reads a notification's content from the server, asking as this app. */
class NotificationContentSource(
    private val api: RxServiceApiStub,
    private val appContextFactory: AppContextFactory,
    private val mapper: NotificationContentProtoDataMapper
) : DataSource {
    /**
     * appContextFactory.create() runs once, when this is called, and not again for each
     * subscription to the result.
     */
    override fun getNotificationById(id: String): Observable<NotificationEntity> =
        api.getNotificationContent(appContextFactory.create(), id)
            .map(mapper::map)
            .toObservable()
}

/** Turns the server's notification content into the app's notification. */
class NotificationContentProtoDataMapper @javax.inject.Inject constructor() {
    /**
     * The server's body becomes the stored message, and a missing timestamp stays 0.
     */
    fun map(content: NotificationContent): NotificationEntity =
        NotificationEntity(content.id, content.title, content.body, content.link, content.timestamp)
}
