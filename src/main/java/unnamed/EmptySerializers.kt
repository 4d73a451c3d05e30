/*
 * Holds one zero-length serializer array, exposed to Java callers as a plain static field through
 * @JvmField.
 */
package unnamed

import kotlinx.serialization.KSerializer

object EmptySerializers {

    @JvmField
    val serializers: Array<KSerializer<*>> = arrayOf()
}
