/*
 * Checks custom kotlinx.serialization pieces: serializers for Short, Byte and ShortArray,
 * JsonReader's decoding from a parsed JsonElement tree, a long-array builder and a nullable
 * descriptor. decodedAsKotlinx uses kotlinx's own decodeFromJsonElement as the reference. Both
 * decoders run on the same tree and must give the same value, or fail together, with JsonReader
 * failing by a SerializationException. The nested classes supply small shapes to decode: a default
 * value, nullable and non-null strings, a map, and a sealed hierarchy with a serial name.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SerializationTest {
    @Serializable
    data class Point(val x: Short, val label: String, val tags: List<Int> = emptyList())
    @Serializable data class Ref(val ref: String)
    @Serializable data class OptionalRef(val ref: String?)
    @Serializable data class Counts(val counts: Map<String, Int>)
    @Serializable sealed class Item
    /**
     * letter is the discriminator value that the sealed-class case expects.
     */
    @Serializable @SerialName("letter") data class Letter(val text: String) : Item()
    @Serializable data class Items(val items: List<Item>)

    /** Decodes [text]'s tree with [reader] and with kotlinx's own tree decoding, which must agree. */
    private fun <T> decodedAsKotlinx(serializer: KSerializer<T>, text: String, json: Json = Json, reader: JsonReader = JsonReader): T? {
        /**
         * The tree is always parsed with the default Json; the json argument only configures the
         * reference decoding.
         */
        val tree = Json.parseToJsonElement(text)
        val expected = runCatching { json.decodeFromJsonElement(serializer, tree) }
        val actual = runCatching { reader.readJsonElement(tree, serializer) }
        assertEquals(expected.getOrNull(), actual.getOrNull())
        /**
         * A kotlinx failure must be matched by a SerializationException from the reader, not by
         * some other exception.
         */
        assertEquals(expected.isFailure, actual.exceptionOrNull() is SerializationException)
        /**
         * Returns null when the reader failed, so assertNull at the call site checks that an input
         * was rejected.
         */
        return actual.getOrNull()
    }

    @Test
    fun shortByteAndShortArrayRoundTripThroughJson() {
        assertEquals("-7", Json.encodeToString(ShortSerializer, -7))
        // 300 fits in a Short, so it decodes without wrapping.
        assertEquals(300.toShort(), Json.decodeFromString(ShortSerializer, "300"))
        assertEquals((-128).toByte(), Json.decodeFromString(ByteSerializer, Json.encodeToString(ByteSerializer, -128)))
        // The values run from -5000 to 6000 in steps of 1000, all inside Short's range.
        val array = ShortArray(12) { (it * 1000 - 5000).toShort() }
        val text = Json.encodeToString(ShortArraySerializer, array)
        // The first 18 characters cover the first three values.
        assertEquals("[-5000,-4000,-3000", text.take(18))
        assertArrayEquals(array, Json.decodeFromString(ShortArraySerializer, text))
        assertArrayEquals(ShortArray(0), Json.decodeFromString(ShortArraySerializer, "[]"))
    }

    @Test
    fun treeElementDecodesAndUnknownNameThrows() {
        val element = Json.parseToJsonElement("""{"x":3,"label":"a","tags":[1,2]}""")
        assertEquals(Point(3, "a", listOf(1, 2)), JsonReader.readJsonElement(element, Point.serializer()))
        assertArrayEquals(shortArrayOf(4, 5), JsonReader.readJsonElement(Json.parseToJsonElement("[4,5]"), ShortArraySerializer))

        val unknown = Json.parseToJsonElement("""{"x":3,"label":"a","z":true}""")
        val error = assertThrows(SerializationException::class.java) {
            JsonReader.readJsonElement(unknown, Point.serializer())
        }
        // By default the reader rejects a key the class does not declare.
        assertTrue(error.message!!.endsWith("does not contain element with name 'z'"))
        // buildFrom makes a reader with its own configuration, here one that skips unknown keys.
        val lenient = buildFrom { ignoreUnknownKeys = true }
        assertEquals(Point(3, "a"), lenient.readJsonElement(unknown, Point.serializer()))
        // A value out of a Short's range fails instead of wrapping.
        assertThrows(SerializationException::class.java) {
            JsonReader.readJsonElement(Json.parseToJsonElement("""{"x":40000,"label":""}"""), Point.serializer())
        }
        // A polymorphic object's discriminator is no unknown name.
        val typed = Json.parseToJsonElement("""{"type":"point","x":1,"label":"b"}""") as JsonObject
        // The type key is skipped even though Point declares no such field.
        assertEquals(Point(1, "b"), JsonReader.readPolymorphicJson("type", typed, Point.serializer()))
        // A string is a JSON string, null only where the field is nullable; maps are key/value
        // pairs; a sealed value is read by the reader's class discriminator.
        assertNull(decodedAsKotlinx(Ref.serializer(), """{"ref":5}"""))
        // null is rejected for a non-null field.
        assertNull(decodedAsKotlinx(Ref.serializer(), """{"ref":null}"""))
        assertEquals(OptionalRef(null), decodedAsKotlinx(OptionalRef.serializer(), """{"ref":null}"""))
        assertEquals(Counts(mapOf("a" to 1, "b" to 2)), decodedAsKotlinx(Counts.serializer(), """{"counts":{"a":1,"b":2}}"""))
        val kind = buildFrom { classDiscriminator = "kind" }
        val items = """{"items":[{"kind":"letter","text":"hi"}]}"""
        // Both sides use kind as the discriminator, so the element decodes as Letter through its
        // serial name.
        assertEquals(Items(listOf(Letter("hi"))), decodedAsKotlinx(Items.serializer(), items, Json { classDiscriminator = "kind" }, kind))
    }

    @Test
    fun builderKeepsWhatWasWrittenAndDescriptorsNameTheirKind() {
        val builder = LongArrayBuilder(longArrayOf(1, 2))
        // Twenty appends grow the builder past its two initial values, 2 + 20 = 22.
        repeat(20) { builder.append(it.toLong()) }
        assertEquals(22, builder.size())
        // The initial values 1 and 2 come first, followed by 0 and 1 from the appends.
        assertEquals(listOf(1L, 2L, 0L, 1L), builder.toArray().take(4))

        val nullable = NullableSerialDescriptor(ShortSerializer.descriptor)
        // The nullable wrapper adds a question mark to the wrapped descriptor's name.
        assertEquals("kotlin.Short?", nullable.serialName)
        assertTrue(nullable.isNullable)
        // A primitive descriptor has no elements, so asking for element 0 throws.
        assertThrows(IllegalStateException::class.java) { ByteSerializer.descriptor.getElementName(0) }
    }
}
