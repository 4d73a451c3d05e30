/*
 * Represents a type with no content type: its raw class, its bindings and its supertypes, on top
 * of the handlers and static flag held by TypeRef. Each with... method builds a new instance,
 * except withStaticTyping when the type is already static. The content variants throw
 * IllegalArgumentException. Equality looks only at the runtime class and the raw class. The hash,
 * as built here, comes from the class name alone, so the two agree.
 */
package unnamed;

/** A plain class type with its bindings and supertypes; containers extend it. */
public class TypeRefBase extends TypeRef {
    protected final TypeParams bindings;
    protected final TypeRef superClass;
    protected final TypeRef[] superInterfaces;
    /**
     * Filled lazily by toCanonical from buildCanonicalName.
     */
    private String canonicalName;

    protected TypeRefBase(Class<?> raw, TypeParams bindings, TypeRef superClass, TypeRef[] superInts,
            int hash, Object valueHandler, Object typeHandler, boolean asStatic) {
        super(raw, hash, valueHandler, typeHandler, asStatic);
        // A null argument becomes TypeParams.EMPTY, so bindings is never null.
        this.bindings = (bindings == null) ? TypeParams.EMPTY : bindings;
        this.superClass = superClass;
        this.superInterfaces = superInts;
    }

    /** The class's name with its type arguments, built once. */
    @Override
    public String toCanonical() {
        if (canonicalName == null) {
            canonicalName = buildCanonicalName();
        }
        return canonicalName;
    }

    /**
     * This is the text toCanonical caches; here it is just the raw name, such as
     * java.util.HashMap.
     */
    protected String buildCanonicalName() {
        return rawClass.getName();
    }

    /** Whether the raw class declares exactly {@code count} type parameters. */
    protected boolean hasTypeParameterCount(int count) {
        return rawClass.getTypeParameters().length == count;
    }

    /** Appends the JVM signature of {@code cls}, such as {@code Ljava/util/Map;} or {@code I}. */
    public static StringBuilder appendClassSignature(Class<?> cls, StringBuilder sb,
            boolean trailingSemicolon) {
        String name = cls.getName();
        if (cls.isPrimitive()) {
            // Each primitive is its first letter, but boolean is Z and long is J.
            return sb.append(cls == boolean.class ? 'Z' : cls == long.class ? 'J'
                    : Character.toUpperCase(name.charAt(0)));
        }
        // Dots become slashes and nested-class dollars stay, so java.util.Map$Entry gives
        // Ljava/util/Map$Entry;.
        sb.append('L').append(name.replace('.', '/'));
        return trailingSemicolon ? sb.append(';') : sb;
    }

    @Override
    public TypeRef refine(Class subclass, TypeParams newBindings, TypeRef superClass,
            TypeRef[] superInts) {
        // Keeps the handlers and the static flag but takes the new class, bindings and supertypes.
        return new TypeRefBase(subclass, newBindings, superClass, superInts, 0, valueHandler,
                typeHandler, asStatic);
    }

    @Override
    public TypeRef withContentType(TypeRef contentType) {
        throw new IllegalArgumentException("Simple type " + rawClass.getName() + " has no content");
    }

    @Override
    public TypeRef withTypeHandler(Object h) {
        return new TypeRefBase(rawClass, bindings, superClass, superInterfaces, 0, valueHandler, h,
                asStatic);
    }

    @Override
    public TypeRef withValueHandler(Object h) {
        return new TypeRefBase(rawClass, bindings, superClass, superInterfaces, 0, h, typeHandler,
                asStatic);
    }

    @Override
    public TypeRef withContentTypeHandler(Object h) {
        // Both content variants end in withContentType, which throws, since this type holds no
        // content.
        return withContentType(null);
    }

    @Override
    public TypeRef withContentValueHandler(Object h) {
        return withContentType(null);
    }

    @Override
    public TypeRef withStaticTyping() {
        // An already static type returns this itself; otherwise the result is a copy with the flag
        // set.
        return asStatic ? this : new TypeRefBase(rawClass, bindings, superClass, superInterfaces, 0,
                valueHandler, typeHandler, true);
    }

    @Override
    public StringBuilder getErasedSignature(StringBuilder sb) {
        return appendClassSignature(rawClass, sb, true);
    }

    @Override
    public StringBuilder getGenericSignature(StringBuilder sb) {
        // Writes only the raw class, so the result matches getErasedSignature.
        return appendClassSignature(rawClass, sb, true);
    }

    @Override
    public boolean equals(Object o) {
        // Bindings, supertypes and handlers are ignored, so two copies that differ only in
        // handlers are equal.
        return o != null && o.getClass() == getClass() && ((TypeRefBase) o).rawClass == rawClass;
    }

    @Override
    public String toString() {
        return "[simple type, class " + toCanonical() + "]";
    }
}
