/*
 * Checks the type-model classes: MapLikeType's refinement, its canonical and generic-signature
 * strings, copies made with handlers or content types, ModifierSet ordering, and value providers.
 * simple builds a plain type with no parameters and no handlers. mapType, a HashMap from String to
 * Integer, is shared by several tests that derive new types from it.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class TypeModelTest {
    private fun simple(raw: Class<*>) = TypeRefBase(raw, TypeParams.EMPTY, null, null, 0, null, null, false)

    /**
     * The key and value types use object classes, so the names print as java.lang.Integer rather
     * than int.
     */
    private val mapType = MapLikeType(
        HashMap::class.java, TypeParams.EMPTY, null, null,
        simple(String::class.java), simple(Int::class.javaObjectType), null, null, false
    )

    @Test
    fun mapLikeTypeRefinesAndPrintsItsCanonicalName() {
        assertEquals("java.util.HashMap<java.lang.String,java.lang.Integer>", mapType.toCanonical())
        // Refining swaps only the raw class; the key type is kept by identity.
        val refined = mapType.refine(LinkedHashMap::class.java, TypeParams.EMPTY, mapType, null)
        assertTrue(refined is MapLikeType && refined.isMapLikeType)
        assertEquals("java.util.LinkedHashMap<java.lang.String,java.lang.Integer>", refined.toCanonical())
        assertSame(mapType.keyType, refined.keyType)
        // The JVM signature form uses an L prefix, slashes and a semicolon after each type.
        assertEquals(
            "Ljava/util/HashMap<Ljava/lang/String;Ljava/lang/Integer;>;",
            mapType.getGenericSignature(StringBuilder()).toString()
        )
    }

    @Test
    fun handlersAndContentTypesMakeNewTypes() {
        assertFalse(mapType.hasHandlers())
        val handled = mapType.withContentTypeHandler("h")
        assertTrue(handled.hasHandlers())
        // Handlers do not take part in equality.
        assertEquals(mapType, handled)
        val withLong = mapType.withContentType(simple(Long::class.javaObjectType))
        assertEquals("java.util.HashMap<java.lang.String,java.lang.Long>", withLong.toCanonical())
        // Passing the current content type back returns the same instance.
        assertSame(mapType, mapType.withContentType(mapType.contentType))
        assertTrue(mapType.withHandlersFrom(handled).contentType.hasHandlers())
        // A simple type has no content type to replace, so the call throws.
        assertThrows(IllegalArgumentException::class.java) { simple(String::class.java).withContentType(mapType) }
    }

    @Test
    fun modifierSetPutsNewModifiersFirst() {
        val a = object : Modifier {}
        val b = object : Modifier {}
        val set = ModifierSet().withModifier(a).withModifier(b).withModifier(a)
        // Adding a again keeps a single copy of it, and the resulting order is a then b.
        assertEquals(listOf(a, b), set.getModifiers().toList())
        assertFalse(set.hasAnnotations())
        assertThrows(IllegalArgumentException::class.java) { set.withModifier(null) }
    }

    @Test
    fun valueProvidersResolveFromTheirSources() {
        val wrapper = SetValueProvider(SetValueFactory { setOf("a", "b") }).resolveValue() as SetValueWrapper
        assertEquals(setOf("a", "b"), wrapper.values)
        assertEquals(42, ValueHolderProvider { 42 }.resolveValue())
        val provider = DefaultInstanceProvider(AdConfig())
        assertTrue(provider.resolveValue() is ProvidedInstance)
        // Each resolve creates a new ProvidedInstance.
        assertNotSame(provider.resolveValue(), provider.resolveValue())
        // An empty version string is rejected.
        assertThrows(IllegalArgumentException::class.java) { ComponentVersion.of("sdk", "") }
    }
}
