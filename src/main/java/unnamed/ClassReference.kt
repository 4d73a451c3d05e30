package unnamed

import kotlin.jvm.internal.ClassBasedDeclarationContainer

/**
 * Declaration container backed by a Java class, used when Kotlin reflection is not available.
 */
internal class ClassReference(
    override val jClass: Class<*>,
    moduleName: String
) : ClassBasedDeclarationContainer {

    /**
     * Equality and hash use only jClass; moduleName is not stored and plays no part.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClassReference && jClass == other.jClass
    }

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
