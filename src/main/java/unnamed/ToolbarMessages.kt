/*
 * Plain data classes for the toolbar service's messages, marshalled as JSON by Gson. Every
 * constructor parameter has a default, so Kotlin adds a no-argument constructor. Gson uses that
 * constructor, and a field missing from a response keeps its default (empty string, zero, false or
 * empty collection) instead of becoming null.
 */
package unnamed

/* Request and response messages of the toolbar service (JSON on the wire, see JsonMarshaller). */

data class AppDto(val packageName: String = "", val name: String = "", val iconUrl: String = "", val badgeUrl: String = "")
/**
 * Maps field for field to SecondaryEntity; the position there comes from the item's index in the
 * list.
 */
data class NewsDto(
    val id: String = "", val title: String = "", val category: String = "", val url: String = "", val imageUrl: String = "",
    val publisher: String = "", val publisherLogoUrl: String = "", val sponsored: Boolean = false
)
/**
 * One forecast hour; its order in the hourly list becomes the position key of TertiaryEntity.
 */
data class WeatherItemDto(val time: String = "", val temperature: Int = 0, val iconUrl: String = "")
data class TabDto(val type: String = "", val title: String = "")

/**
 * Exchanged for the token that every other request carries.
 */
data class AuthenticateRequest(val clientId: String = "", val clientSecret: String = "")
data class AuthenticateResponse(val token: String = "")
data class GetAppsRequest(val token: String = "")
data class GetAppsResponse(val apps: List<AppDto> = emptyList())
data class GetAppsSettingsConfigurationRequest(val token: String = "")
/**
 * editorsChoice lists apps to offer; slots is a count the server sends alongside.
 */
data class GetAppsSettingsConfigurationResponse(val editorsChoice: List<AppDto> = emptyList(), val slots: Int = 0)
data class GetAutoCompleteSuggestionsRequest(val token: String = "", val query: String = "")
data class GetAutoCompleteSuggestionsResponse(val suggestions: List<String> = emptyList())
data class GetNewsRequest(val token: String = "")
data class GetNewsResponse(val news: List<NewsDto> = emptyList())
data class GetNewsSettingsConfigurationRequest(val token: String = "")
data class GetNewsSettingsConfigurationResponse(val topics: List<String> = emptyList())
data class GetNotificationConfigurationRequest(val token: String = "")
data class GetNotificationConfigurationResponse(val tabs: List<TabDto> = emptyList())
data class GetOnboardingConfigurationRequest(val token: String = "")
data class GetOnboardingConfigurationResponse(val searchProvider: String = "", val pages: List<String> = emptyList())
data class GetSearchTrendsRequest(val token: String = "")
data class GetSearchTrendsResponse(val trends: List<String> = emptyList())
data class GetSettingsConfigurationRequest(val token: String = "")
/**
 * Links by key, as DenaryEntity stores them.
 */
data class GetSettingsConfigurationResponse(val links: Map<String, String> = emptyMap())
data class GetWeatherRequest(val token: String = "")
/**
 * Current conditions fill the single QuaternaryEntity row, and hourly fills TertiaryEntity.
 */
data class GetWeatherResponse(
    val city: String = "", val country: String = "", val description: String = "", val temperature: Int = 0,
    val iconUrl: String = "", val alert: String = "", val hourly: List<WeatherItemDto> = emptyList()
)
/**
 * The server's answer is only the accepted flag in the response.
 */
data class SetAppsRequest(val token: String = "", val packageNames: List<String> = emptyList())
data class SetAppsResponse(val accepted: Boolean = false)
data class SetSubscribedTopicsRequest(val token: String = "", val topics: List<String> = emptyList())
data class SetSubscribedTopicsResponse(val accepted: Boolean = false)
