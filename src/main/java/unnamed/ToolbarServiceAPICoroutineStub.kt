/*
 * Exposes the toolbar service's remote operations as suspend functions, each taking one request
 * message and returning one response message. Every method forwards the same way: c(), the method
 * descriptor from ToolbarServiceApiGrpcKt, the request, b() and a new empty gRPC Metadata are
 * passed to sa0.d, whose result is returned unchanged. The constructor hands the channel and call
 * options to the base class w, and a builds a fresh stub from a given channel and options.
 */
package unnamed

import io.grpc.CallOptions
import io.grpc.Metadata

/**
 * Call options default to CallOptions.DEFAULT, so no deadline is set unless the caller passes
 * options.
 */
class ToolbarServiceAPICoroutineStub(
  channel: j70,
  callOptions: CallOptions = CallOptions.DEFAULT
) : w<ToolbarServiceAPICoroutineStub>(channel, callOptions) {

  /**
   * Returns a new instance of this same class, so a stub rebuilt with other options keeps all the
   * suspend methods below, while the receiver is left as it was.
   */
  override fun a(channel: j70, callOptions: CallOptions): n0 = ToolbarServiceAPICoroutineStub(channel, callOptions)

  /**
   * A new, empty Metadata is built for each call, so this class attaches no headers of its own.
   */
  suspend fun authenticate(request: AuthenticateRequest): AuthenticateResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getAuthenticateMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getApps(request: GetAppsRequest): GetAppsResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetAppsMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getAppsSettingsConfiguration(request: GetAppsSettingsConfigurationRequest): GetAppsSettingsConfigurationResponse
      = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetAppsSettingsConfigurationMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getAutoCompleteSuggestions(request: GetAutoCompleteSuggestionsRequest):
      GetAutoCompleteSuggestionsResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetAutoCompleteSuggestionsMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getNews(request: GetNewsRequest): GetNewsResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetNewsMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getNewsSettingsConfiguration(request: GetNewsSettingsConfigurationRequest):
      GetNewsSettingsConfigurationResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetNewsSettingsConfigurationMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getNotificationConfiguration(request: GetNotificationConfigurationRequest):
      GetNotificationConfigurationResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetNotificationConfigurationMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getOnboardingConfiguration(request: GetOnboardingConfigurationRequest):
      GetOnboardingConfigurationResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetOnboardingConfigurationMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getSearchTrends(request: GetSearchTrendsRequest): GetSearchTrendsResponse =
      sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetSearchTrendsMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getSettingsConfiguration(request: GetSettingsConfigurationRequest):
      GetSettingsConfigurationResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetSettingsConfigurationMethod(),
   request,
   b(),
    Metadata()
  )

  suspend fun getWeather(request: GetWeatherRequest): GetWeatherResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getGetWeatherMethod(),
   request,
   b(),
    Metadata()
  )

  /**
   * This class adds no checks on the request before it is forwarded.
   */
  suspend fun setApps(request: SetAppsRequest): SetAppsResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getSetAppsMethod(),
   request,
   b(),
    Metadata()
  )

  /**
   * Follows the same forwarding pattern as every other method here, differing only in the
   * descriptor and the message types.
   */
  suspend fun setSubscribedTopics(request: SetSubscribedTopicsRequest):
      SetSubscribedTopicsResponse = sa0.d(
   c(),
   ToolbarServiceApiGrpcKt.getSetSubscribedTopicsMethod(),
   request,
   b(),
    Metadata()
  )
}
