package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SerializationTest {
    @Serializable
    data class Point(val x: Short, val label: String, val tags: List<Int> = emptyList())

    @Test
    fun shortByteAndShortArrayRoundTripThroughJson() {
        assertEquals("-7", Json.encodeToString(ShortSerializer, -7))
        assertEquals(300.toShort(), Json.decodeFromString(ShortSerializer, "300"))
        assertEquals((-128).toByte(), Json.decodeFromString(ByteSerializer, Json.encodeToString(ByteSerializer, -128)))
        val array = ShortArray(12) { (it * 1000 - 5000).toShort() }
        val text = Json.encodeToString(ShortArraySerializer, array)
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
        assertTrue(error.message!!.endsWith("does not contain element with name 'z'"))
        val lenient = buildFrom { ignoreUnknownKeys = true }
        assertEquals(Point(3, "a"), lenient.readJsonElement(unknown, Point.serializer()))
        // A value out of a Short's range fails instead of wrapping.
        assertThrows(SerializationException::class.java) {
            JsonReader.readJsonElement(Json.parseToJsonElement("""{"x":40000,"label":""}"""), Point.serializer())
        }
        // A polymorphic object's discriminator is no unknown name.
        val typed = Json.parseToJsonElement("""{"type":"point","x":1,"label":"b"}""") as JsonObject
        assertEquals(Point(1, "b"), JsonReader.readPolymorphicJson("type", typed, Point.serializer()))
    }

    @Test
    fun builderKeepsWhatWasWrittenAndDescriptorsNameTheirKind() {
        val builder = LongArrayBuilder(longArrayOf(1, 2))
        repeat(20) { builder.append(it.toLong()) }
        assertEquals(22, builder.size())
        assertEquals(listOf(1L, 2L, 0L, 1L), builder.toArray().take(4))

        val nullable = NullableSerialDescriptor(ShortSerializer.descriptor)
        assertEquals("kotlin.Short?", nullable.serialName)
        assertTrue(nullable.isNullable)
        assertThrows(IllegalStateException::class.java) { ByteSerializer.descriptor.getElementName(0) }
    }
}
