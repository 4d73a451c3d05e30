package unnamed

import io.reactivex.Single
import java.net.URLEncoder
import javax.inject.Inject

/**
 * The app's notification API on the app's server, answered as JSON: GET notifications/{id}?app=..
 * &locale=.. gives a NotificationContent, GET notifications/channels the list of ChannelDto.
 */
class RxServiceApiStub @Inject constructor(private val client: HttpJsonClient) {

    /**
     * Each value is URL-encoded, so an id with a slash or ampersand stays one segment or
     * parameter.
     */
    fun getNotificationContent(appContext: AppContext, id: String): Single<NotificationContent> =
        client.get(
            "notifications/${encode(id)}?app=${encode(appContext.appId)}&locale=${encode(appContext.locale)}",
            NotificationContent::class.java
        )

    /**
     * The JSON array is read as an array, then turned into a list.
     */
    fun getChannels(): Single<List<ChannelDto>> =
        client.get("notifications/channels", Array<ChannelDto>::class.java).map { it.toList() }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}
