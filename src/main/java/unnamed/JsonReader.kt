package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

/** A JSON format's reading side: the configuration that the tree decoders follow. */
sealed class JsonReader(val configuration: JsonConfiguration) {
    /** The reader with the default configuration. */
    companion object None : JsonReader(Json.configuration)
}

/** A reader made by [buildFrom]. */
class BuiltJsonReader(configuration: JsonConfiguration) : JsonReader(configuration)

/** Options of a reader, starting from those of another one. */
class RequestBuilder(configuration: JsonConfiguration) {
    var ignoreUnknownKeys: Boolean = configuration.ignoreUnknownKeys
    var classDiscriminator: String = configuration.classDiscriminator

    /**
     * Only these two options carry over. Every other option takes the Json default, not the value
     * from the configuration this builder started with.
     */
    fun build(): JsonConfiguration = Json {
        ignoreUnknownKeys = this@RequestBuilder.ignoreUnknownKeys
        classDiscriminator = this@RequestBuilder.classDiscriminator
    }.configuration
}
