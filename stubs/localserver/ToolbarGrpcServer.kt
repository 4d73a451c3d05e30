// Stand-in for the toolbar SDK's remote gRPC service (ToolbarServiceApi): a small server on this
// machine's loopback that answers each method with the response the run gives it, for the
// credentials it was given, and records what was asked.
package localserver

import io.grpc.InsecureServerCredentials
import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.kotlin.ServerCalls
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.EmptyCoroutineContext
import unnamed.AppDto
import unnamed.AuthenticateResponse
import unnamed.GetAppsResponse
import unnamed.GetAppsSettingsConfigurationResponse
import unnamed.SetAppsResponse
import unnamed.ToolbarServiceApiGrpcKt as Api

class ToolbarGrpcServer(private val clientId: String, private val clientSecret: String) : Closeable {
    private val answers = ConcurrentHashMap<String, Any>()

    /** Each request, in arrival order. */
    val requests: MutableList<Any> = CopyOnWriteArrayList()

    /** The token that Authenticate gives for the server's credentials; every other method asks for it. */
    val token = "token-$clientId"

    private val server = OkHttpServerBuilder.forPort(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), InsecureServerCredentials.create())
        .addService(service()).build().start()

    /** The address to give the SDK as its base URL. */
    val url: String
        get() = "${InetAddress.getLoopbackAddress().hostAddress}:${server.port}"

    /** Answers [method] with [response] from now on. */
    fun <R : Any> serve(method: MethodDescriptor<*, R>, response: R) {
        answers[method.bareMethodName!!] = response
    }

    private fun service(): ServerServiceDefinition {
        val builder = ServerServiceDefinition.builder(Api.SERVICE_NAME)
        builder.addMethod(ServerCalls.unaryServerMethodDefinition(EmptyCoroutineContext, Api.getAuthenticateMethod()) {
            requests += it
            if (it.clientId != clientId || it.clientSecret != clientSecret) throw StatusException(Status.UNAUTHENTICATED)
            AuthenticateResponse(token)
        })
        // SetApps makes the chosen apps (known from GetApps or the editors' choice) the answer to GetApps.
        builder.addMethod(ServerCalls.unaryServerMethodDefinition(EmptyCoroutineContext, Api.getSetAppsMethod()) { request ->
            authorize(request)
            val known = (answers["GetApps"] as? GetAppsResponse)?.apps.orEmpty() +
                (answers["GetAppsSettingsConfiguration"] as? GetAppsSettingsConfigurationResponse)?.editorsChoice.orEmpty()
            answers["GetApps"] = GetAppsResponse(request.packageNames.map { name -> known.firstOrNull { it.packageName == name } ?: AppDto(name, name) })
            SetAppsResponse(true)
        })
        listOf(
            Api.getGetAppsMethod(), Api.getGetAppsSettingsConfigurationMethod(), Api.getGetAutoCompleteSuggestionsMethod(), Api.getGetNewsMethod(),
            Api.getGetNewsSettingsConfigurationMethod(), Api.getGetNotificationConfigurationMethod(), Api.getGetOnboardingConfigurationMethod(),
            Api.getGetSearchTrendsMethod(), Api.getGetSettingsConfigurationMethod(), Api.getGetWeatherMethod(), Api.getSetSubscribedTopicsMethod()
        ).forEach { builder.addMethod(answering(it)) }
        return builder.build()
    }

    private fun <Q : Any, R : Any> answering(method: MethodDescriptor<Q, R>) = ServerCalls.unaryServerMethodDefinition(EmptyCoroutineContext, method) {
        authorize(it)
        @Suppress("UNCHECKED_CAST")
        answers[method.bareMethodName!!] as R? ?: throw StatusException(Status.NOT_FOUND.withDescription("nothing served for ${method.bareMethodName}"))
    }

    private fun authorize(request: Any) {
        requests += request
        if (request.javaClass.getMethod("getToken").invoke(request) != token) throw StatusException(Status.UNAUTHENTICATED)
    }

    override fun close() {
        server.shutdownNow()
    }
}
