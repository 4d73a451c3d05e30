/*
 * Wraps another serial descriptor to mark it nullable. The serial name gains a trailing question
 * mark and isNullable is forced to true. Element count, names, indices, annotations, optionality,
 * child descriptors and kind all pass straight through to the wrapped descriptor.
 */
package unnamed

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(SealedSerializationApi::class)
class NullableSerialDescriptor(private val original: SerialDescriptor) : SerialDescriptor {
    override val serialName: String = original.serialName + "?"
    override val isNullable: Boolean get() = true
    override val elementsCount: Int get() = original.elementsCount

    override fun getElementName(index: Int): String = original.getElementName(index)
    override fun getElementIndex(name: String): Int = original.getElementIndex(name)
    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
    override fun getElementDescriptor(index: Int): SerialDescriptor =
            original.getElementDescriptor(index)

    /**
     * Two wrappers are equal exactly when their wrapped descriptors are equal, and a wrapper never
     * equals the bare descriptor it wraps.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NullableSerialDescriptor -> false
            original != other.original -> false
            else -> true
        }
    }

    /**
     * Multiplying by 31 keeps the hash consistent with equals while usually separating it from the
     * wrapped descriptor's own hash; a hash of 7, for example, becomes 217.
     */
    override fun hashCode(): Int = original.hashCode() * 31
    override fun toString(): String = "$original?"
    override val kind: SerialKind get() = original.kind
}
