/*
 * Describes the toolbar service's unary gRPC methods and lets coroutine stubs call them with JSON
 * messages. JsonMarshaller turns the plain message classes into Gson JSON bytes and back, and each
 * MethodDescriptor pairs a request and a response marshaller under a full method name. The
 * descriptors are built once, when the object is initialised, and each getter returns the same
 * instance. A stub built on w reaches its channel and options through c() and b(), and sa0.d sends
 * one request and suspends until its single response.
 */
package unnamed

import com.google.gson.Gson
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls
import java.io.InputStream

/** The compiled names of the coroutine stub's gRPC library types, joined to grpc-kotlin. */
typealias j70 = Channel
typealias n0 = AbstractCoroutineStub<*>

/**
 * build returns whatever a() makes, cast to S; a subclass's a() must return its own type, or the
 * cast fails when the stub is used.
 */
abstract class w<S : w<S>>(channel: Channel, callOptions: CallOptions) : AbstractCoroutineStub<S>(channel, callOptions) {
    abstract fun a(channel: Channel, callOptions: CallOptions): n0

    @Suppress("UNCHECKED_CAST")
    override fun build(channel: Channel, callOptions: CallOptions): S = a(channel, callOptions) as S

    // Exposes the stub's channel, which AbstractCoroutineStub keeps protected.
    fun c(): Channel = channel

    fun b(): CallOptions = callOptions
}

object sa0 {
    /**
     * Sends one request with the given headers and suspends until the single response arrives.
     */
    suspend fun <Q, R> d(channel: Channel, method: MethodDescriptor<Q, R>, request: Q, options: CallOptions, headers: Metadata): R =
        ClientCalls.unaryRpc(channel, method, request, options, headers)
}

/** Messages travel as JSON, so plain classes serve as the request and response types. */
class JsonMarshaller<T>(private val type: Class<T>) : MethodDescriptor.Marshaller<T> {
    /**
     * Gson writes the message as JSON, and byteInputStream encodes it as UTF-8.
     */
    override fun stream(value: T): InputStream = gson.toJson(value).byteInputStream()

    /**
     * Reads UTF-8 and closes the stream once parsing is done.
     */
    override fun parse(stream: InputStream): T = stream.reader().use { gson.fromJson(it, type) }

    private companion object {
        /**
         * A single Gson shared by all marshallers; Gson instances can be used from several
         * threads.
         */
        val gson = Gson()
    }
}

/** The unary method descriptors of the toolbar service. */
object ToolbarServiceApiGrpcKt {
    /**
     * generateFullMethodName joins this with the method name by a slash, e.g. GetApps becomes
     * toolbar.ToolbarServiceApi/GetApps.
     */
    const val SERVICE_NAME = "toolbar.ToolbarServiceApi"

    /**
     * Reified type parameters let each marshaller know its class at run time despite erasure.
     */
    private inline fun <reified Q, reified R> unary(name: String): MethodDescriptor<Q, R> =
        MethodDescriptor.newBuilder(JsonMarshaller(Q::class.java), JsonMarshaller(R::class.java))
            .setType(MethodDescriptor.MethodType.UNARY)
            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, name))
            .build()

    /**
     * The name must match the server's method exactly; the types decide what Gson writes and
     * reads.
     */
    private val authenticate = unary<AuthenticateRequest, AuthenticateResponse>("Authenticate")
    private val getApps = unary<GetAppsRequest, GetAppsResponse>("GetApps")
    private val getAppsSettingsConfiguration =
        unary<GetAppsSettingsConfigurationRequest, GetAppsSettingsConfigurationResponse>("GetAppsSettingsConfiguration")
    private val getAutoCompleteSuggestions =
        unary<GetAutoCompleteSuggestionsRequest, GetAutoCompleteSuggestionsResponse>("GetAutoCompleteSuggestions")
    private val getNews = unary<GetNewsRequest, GetNewsResponse>("GetNews")
    private val getNewsSettingsConfiguration =
        unary<GetNewsSettingsConfigurationRequest, GetNewsSettingsConfigurationResponse>("GetNewsSettingsConfiguration")
    private val getNotificationConfiguration =
        unary<GetNotificationConfigurationRequest, GetNotificationConfigurationResponse>("GetNotificationConfiguration")
    private val getOnboardingConfiguration =
        unary<GetOnboardingConfigurationRequest, GetOnboardingConfigurationResponse>("GetOnboardingConfiguration")
    private val getSearchTrends = unary<GetSearchTrendsRequest, GetSearchTrendsResponse>("GetSearchTrends")
    private val getSettingsConfiguration =
        unary<GetSettingsConfigurationRequest, GetSettingsConfigurationResponse>("GetSettingsConfiguration")
    private val getWeather = unary<GetWeatherRequest, GetWeatherResponse>("GetWeather")
    private val setApps = unary<SetAppsRequest, SetAppsResponse>("SetApps")
    private val setSubscribedTopics = unary<SetSubscribedTopicsRequest, SetSubscribedTopicsResponse>("SetSubscribedTopics")

    /**
     * Returns the instance built at initialisation, so stubs and calls share one descriptor per
     * method.
     */
    fun getAuthenticateMethod() = authenticate
    fun getGetAppsMethod() = getApps
    fun getGetAppsSettingsConfigurationMethod() = getAppsSettingsConfiguration
    fun getGetAutoCompleteSuggestionsMethod() = getAutoCompleteSuggestions
    fun getGetNewsMethod() = getNews
    fun getGetNewsSettingsConfigurationMethod() = getNewsSettingsConfiguration
    fun getGetNotificationConfigurationMethod() = getNotificationConfiguration
    fun getGetOnboardingConfigurationMethod() = getOnboardingConfiguration
    fun getGetSearchTrendsMethod() = getSearchTrends
    fun getGetSettingsConfigurationMethod() = getSettingsConfiguration
    fun getGetWeatherMethod() = getWeather
    fun getSetAppsMethod() = setApps
    fun getSetSubscribedTopicsMethod() = setSubscribedTopics
}
