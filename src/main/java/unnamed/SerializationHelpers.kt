/*
 * Helpers for decoding kotlinx.serialization JSON trees: a name-to-index lookup that fails with a
 * clear error, and entry points that pick a tree decoder for a JsonElement and run a deserializer
 * through it.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun SerialDescriptor.indexOfElementOrThrow(name: String): Int {
    val index = getElementIndex(name)
    // getElementIndex returns the UNKNOWN_NAME sentinel for names not in the descriptor. This
    // becomes a SerializationException naming both the descriptor and the missing element.
    if (index == CompositeDecoder.UNKNOWN_NAME) {
        throw SerializationException(serialName + " does not contain element with name '" + name + '\'')
    }
    return index
}

internal fun <T> JsonReader.readJsonElement(
    element: JsonElement,
    deserializer: DeserializationStrategy<T>
): T {
    // The decoder follows the element's shape. JsonNull is a JsonPrimitive subclass, so the cast
    // succeeds for it.
    val decoder = when (element) {
        is JsonObject -> TreeObjectDecoder(this, element)
        is JsonArray -> TreeArrayDecoder(this, element)
        is JsonPrimitive, JsonNull -> TreePrimitiveDecoder(this, element as JsonPrimitive)
    }
    return decoder.decodeSerializableValue(deserializer)
}

internal fun <T> JsonReader.readPolymorphicJson(
    discriminator: String,
    element: JsonObject,
    deserializer: DeserializationStrategy<T>
): T {
    // The discriminator name and the deserializer's descriptor are passed to the object decoder
    // together with the tree.
    return TreeObjectDecoder(
        this, element, discriminator, deserializer.descriptor
    ).decodeSerializableValue(deserializer)
}
