/*
 * A kotlinx.serialization serializer for primitive arrays, written as a list of their elements.
 * serialize reads each element reflectively and encodes it with the element serializer.
 * deserialize starts a builder from an empty array, lets the subclass's readElement append each
 * decoded element, and turns the builder into the array at the end.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.listSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a primitive array as a list of its elements; subclasses read each element into
 * their [PrimitiveArrayBuilder].
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class PrimitiveArraySerializer<Element, Array, Builder : PrimitiveArrayBuilder<Array>>(
    private val elementSerializer: KSerializer<Element>
) : KSerializer<Array> {
    override val descriptor: SerialDescriptor = listSerialDescriptor(elementSerializer.descriptor)

    protected abstract fun empty(): Array
    protected abstract fun Array.toBuilder(): Builder
    protected abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean)

    override fun serialize(encoder: Encoder, value: Array) {
        // java.lang.reflect.Array works on any primitive array type, which is needed because Array
        // is a type parameter here. Each element comes back boxed before it is cast to Element.
        val size = java.lang.reflect.Array.getLength(value)
        val composite = encoder.beginCollection(descriptor, size)
        for (i in 0 until size) {
            @Suppress("UNCHECKED_CAST")
            val element = java.lang.reflect.Array.get(value, i) as Element
            composite.encodeSerializableElement(descriptor, i, elementSerializer, element)
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Array {
        val builder = empty().toBuilder()
        val composite = decoder.beginStructure(descriptor)
        // A sequential decoder gives the size up front, so capacity is reserved once and indices
        // run from 0 to size - 1 without checks. Otherwise indices arrive until DECODE_DONE, and
        // readElement is told to check each one.
        if (composite.decodeSequentially()) {
            val size = composite.decodeCollectionSize(descriptor)
            builder.ensureCapacity(size)
            for (i in 0 until size) readElement(composite, i, builder, false)
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                readElement(composite, index, builder, true)
            }
        }
        composite.endStructure(descriptor)
        // The builder's own result; ShortArrayBuilder returns a copy cut to the number of elements
        // read.
        return builder.toArray()
    }
}
