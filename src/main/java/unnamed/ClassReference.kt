package unnamed

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

/**
 * Declaration container backed by a Java class, used when Kotlin reflection is not available.
 */
internal class ClassReference(
    override val jClass: Class<*>,
    moduleName: String
) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    /**
     * Equality and hash use only jClass; moduleName is not stored and plays no part.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClassReference && jClass == other.jClass
    }

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
