/*
 * Describes a primitive serializable type by its serial name and PrimitiveKind. It reports zero
 * elements, so every element accessor throws IllegalStateException through fail.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(ExperimentalSerializationApi::class, SealedSerializationApi::class)
internal class PrimitiveSerialDescriptor(override val serialName: String, override val kind: PrimitiveKind) :
    SerialDescriptor {
    /**
     * With zero elements there is no valid index or name, which is why each accessor below fails
     * for any argument.
     */
    override val elementsCount: Int get() = 0

    override fun getElementIndex(name: String): Int = fail()
    override fun getElementName(index: Int): String = fail()
    override fun getElementDescriptor(index: Int): SerialDescriptor = fail()
    override fun getElementAnnotations(index: Int): List<Annotation> = fail()
    override fun isElementOptional(index: Int): Boolean = fail()
    private fun fail(): Nothing =
        throw IllegalStateException("Primitive descriptor does not have elements")

    override fun toString(): String {
        return "PrimitiveDescriptor($serialName)"
    }
}
