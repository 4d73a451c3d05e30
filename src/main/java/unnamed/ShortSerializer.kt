package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Reads a Short directly with decodeShort under the primitive name "kotlin.Short".
 */
object ShortSerializer : KSerializer<Short> {

    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Short", PrimitiveTypeKind.ShortKind)

    override fun deserialize(decoder: Decoder): Short = decoder.decodeShort()
}
