/*
 * Serializes ShortArray values element by element.
 */
package unnamed

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder

public object ShortArraySerializer:
    PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(Short.serializer()) {
    override fun empty(): ShortArray = ShortArray(0)

    /**
     * Wraps the existing array, so decoded elements are appended after its current contents.
     */
    override fun ShortArray.toBuilder(): ShortArrayBuilder =
        ShortArrayBuilder(this)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ShortArrayBuilder,
        checkIndex: Boolean
    ) {
        // Appends in decode order, and checkIndex is not used here.
        builder.append(decoder.decodeShortElement(descriptor, index))
    }
}
