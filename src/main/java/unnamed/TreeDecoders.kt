/*
 * Decodes a value from an already parsed JsonElement tree. Each element name is pushed as a tag on
 * the NamedValueDecoder stack, and element(tag) turns that tag into the child element. For nested
 * values, beginStructure picks the array, map or object subclass. The subclasses differ only in
 * how tags map to children and in the order decodeElementIndex returns indices. Polymorphic values
 * go to the reader with the serializer that the discriminator selects.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.NamedValueDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Decodes a value from a parsed JSON tree; each element is found by its tag. */
internal sealed class TreeDecoder(val reader: JsonReader, val value: JsonElement) : NamedValueDecoder() {
    protected abstract fun element(tag: String): JsonElement

    /**
     * With a tag on the stack, the value is that tag's child. With none, as at this decoder's
     * root, it is the whole value.
     */
    private fun current() = currentTagOrNull?.let(::element) ?: value

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        val current = current()
        // The MAP case must come before the general object case, which would otherwise take it. A
        // LIST descriptor over an object, or any structure over a primitive, falls to else and
        // throws.
        return when {
            descriptor.kind == StructureKind.LIST && current is JsonArray -> TreeArrayDecoder(reader, current)
            descriptor.kind == StructureKind.MAP && current is JsonObject -> TreeMapDecoder(reader, current)
            descriptor.kind != StructureKind.LIST && current is JsonObject -> TreeObjectDecoder(reader, current)
            else -> throw SerializationException("Expected ${descriptor.kind} for ${descriptor.serialName}, got $current")
        }
    }

    /** A polymorphic value is read from its object by the type that the reader's class discriminator names. */
    @Suppress("UNCHECKED_CAST")
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        if (deserializer !is AbstractPolymorphicSerializer<*>) return super.decodeSerializableValue(deserializer)
        val current = current()
        if (current !is JsonObject) throw SerializationException("Expected an object for ${deserializer.descriptor.serialName}, got $current")
        val discriminator = reader.configuration.classDiscriminator
        // A missing or non-primitive discriminator, or a JSON null there, passes null as the type
        // name.
        val actual = deserializer.findPolymorphicSerializer(this, (current[discriminator] as? JsonPrimitive)?.contentOrNull)
        return reader.readPolymorphicJson(discriminator, current, actual as DeserializationStrategy<T>)
    }

    private fun <T> read(tag: String, parse: (String) -> T): T {
        val primitive = element(tag) as? JsonPrimitive
            ?: throw SerializationException("Element '$tag' is not a primitive")
        return try {
            // Numbers are read from the content whether the JSON quoted them or not: both 5 and
            // "5" give Int 5.
            parse(primitive.content)
        } catch (e: IllegalArgumentException) {
            throw SerializationException("Failed to parse '${primitive.content}' at '$tag'", e)
        }
    }

    /**
     * This is an identity check against the JsonNull object, so only an explicit JSON null reads
     * as null.
     */
    override fun decodeTaggedNotNullMark(tag: String) = element(tag) !== JsonNull
    override fun decodeTaggedBoolean(tag: String) = read(tag) { it.toBooleanStrict() }
    override fun decodeTaggedByte(tag: String) = read(tag, String::toByte)
    override fun decodeTaggedShort(tag: String) = read(tag, String::toShort)
    override fun decodeTaggedInt(tag: String) = read(tag, String::toInt)
    override fun decodeTaggedLong(tag: String) = read(tag, String::toLong)
    override fun decodeTaggedFloat(tag: String) = read(tag, String::toFloat)
    override fun decodeTaggedDouble(tag: String) = read(tag, String::toDouble)
    override fun decodeTaggedChar(tag: String) = read(tag) { it.single() }
    /**
     * Unlike read, a string needs a quoted primitive, so 5 for a String element throws.
     */
    override fun decodeTaggedString(tag: String) =
        (element(tag) as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw SerializationException("Element '$tag' is not a string")
    override fun decodeTaggedEnum(tag: String, enumDescriptor: SerialDescriptor) =
        read(tag) { enumDescriptor.indexOfElementOrThrow(it) }
}

/**
 * Decodes an object's elements that are present; unless the reader ignores unknown keys, a key
 * that names no element (other than the [discriminator]) throws.
 */
internal class TreeObjectDecoder(
    reader: JsonReader,
    private val obj: JsonObject,
    private val discriminator: String? = null,
    private val polyDescriptor: SerialDescriptor? = null
) : TreeDecoder(reader, obj) {
    private var position = 0

    override fun element(tag: String): JsonElement = obj.getValue(tag)

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // Indices follow the descriptor, not the JSON. For elements (a, b, c) and {"c":1,"a":2} it
        // returns 0, then 2, then DECODE_DONE. b is never returned, so it counts as missing.
        while (position < descriptor.elementsCount) {
            val index = position++
            if (descriptor.getElementName(index) in obj) return index
        }
        return CompositeDecoder.DECODE_DONE
    }

    /**
     * At this decoder's own root, its polymorphic descriptor reuses this decoder. A new decoder
     * over the same object would carry no discriminator, so its endStructure would reject that
     * key.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder =
        if (descriptor === polyDescriptor && currentTagOrNull == null) this else super.beginStructure(descriptor)

    override fun endStructure(descriptor: SerialDescriptor) {
        if (reader.configuration.ignoreUnknownKeys) return
        // For {"type":"x","extra":1} with discriminator "type", only "extra" is checked against
        // the descriptor.
        for (key in obj.keys) if (key != discriminator) descriptor.indexOfElementOrThrow(key)
    }
}

/** Decodes the elements of an array in order. */
internal class TreeArrayDecoder(reader: JsonReader, private val array: JsonArray) : TreeDecoder(reader, array) {
    private var index = -1

    override fun elementName(descriptor: SerialDescriptor, index: Int) = index.toString()
    override fun element(tag: String): JsonElement = array[tag.toInt()]
    /**
     * index starts at -1, so a 3-element array yields 0, 1, 2 and then DECODE_DONE, and an empty
     * one is done at once. The tags are these indices as text, which element parses back.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor) =
        if (index < array.size - 1) ++index else CompositeDecoder.DECODE_DONE
}

/** Decodes an object as a map: each key, then its value. */
internal class TreeMapDecoder(reader: JsonReader, private val obj: JsonObject) : TreeDecoder(reader, obj) {
    private val keys = obj.keys.toList()
    private var position = -1

    /**
     * A map's flat indices alternate key and value, so 2k and 2k+1 share the tag of the k-th key.
     */
    override fun elementName(descriptor: SerialDescriptor, index: Int) = keys[index / 2]
    /**
     * This relies on position still being the index just handed out. Even means the key itself as
     * a string primitive, odd means its value: for {"a":1}, position 0 gives "a" and position 1
     * gives 1.
     */
    override fun element(tag: String): JsonElement = if (position % 2 == 0) JsonPrimitive(tag) else obj.getValue(tag)
    override fun decodeElementIndex(descriptor: SerialDescriptor) =
        if (position < keys.size * 2 - 1) ++position else CompositeDecoder.DECODE_DONE
}

/** Decodes a single primitive, which stands under one fixed tag. */
internal class TreePrimitiveDecoder(reader: JsonReader, private val primitive: JsonPrimitive) :
    TreeDecoder(reader, primitive) {
    init {
        // This gives the first top-level decode call a tag to pop; element ignores which tag it
        // is.
        pushTag(PRIMITIVE_TAG)
    }

    override fun element(tag: String): JsonElement = primitive
    override fun decodeElementIndex(descriptor: SerialDescriptor) = 0

    private companion object {
        const val PRIMITIVE_TAG = "primitive"
    }
}
