package unnamed

import kotlin.reflect.KClass

object KotlinClasses {
    @JvmStatic
    fun <T : Any> of(type: Class<T>): KClass<T> = type.kotlin
}
