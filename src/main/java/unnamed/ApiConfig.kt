package unnamed

import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder

/** The address of the toolbar's gRPC API ("host:port", a scheme is ignored) and its channel. */
object ApiConfig {
    private var channel: ManagedChannel? = null

    @get:Synchronized @set:Synchronized
    var baseUrl: String = ""
        set(value) {
            // A changed address shuts the old channel down, so the next channel() call builds one
            // for the new address.
            if (value != field) channel?.shutdown()?.also { channel = null }
            field = value
        }

    @Synchronized
    fun channel(): ManagedChannel = channel
        ?: ManagedChannelBuilder.forTarget(baseUrl.substringAfter("://").trimEnd('/')).usePlaintext().build().also { channel = it }
}
