package unnamed;

/**
 * A resolved type: its raw class, optional handlers attached to it and, for containers, the types
 * it holds.
 */
public abstract class TypeRef {
    protected final Class<?> rawClass;
    protected final int hash;
    protected final Object valueHandler;
    protected final Object typeHandler;
    protected final boolean asStatic;

    protected TypeRef(Class<?> raw, int additionalHash, Object valueHandler, Object typeHandler,
            boolean asStatic) {
        this.rawClass = raw;
        // raw must not be null. Types of the same class with equal additionalHash share a hash.
        this.hash = raw.getName().hashCode() + additionalHash;
        this.valueHandler = valueHandler;
        this.typeHandler = typeHandler;
        this.asStatic = asStatic;
    }

    /** The same type rebuilt for the given subclass. */
    public abstract TypeRef refine(Class subclass, TypeParams newBindings, TypeRef superClass,
            TypeRef[] superInts);

    public abstract TypeRef withContentType(TypeRef contentType);
    /**
     * Each with- method returns a new type and leaves this one unchanged.
     */
    public abstract TypeRef withTypeHandler(Object h);
    public abstract TypeRef withValueHandler(Object h);
    public abstract TypeRef withContentTypeHandler(Object h);
    public abstract TypeRef withContentValueHandler(Object h);
    public abstract TypeRef withStaticTyping();
    public abstract String toCanonical();
    public abstract StringBuilder getErasedSignature(StringBuilder sb);
    public abstract StringBuilder getGenericSignature(StringBuilder sb);

    /** This type with the type and value handlers of {@code src} where they differ. */
    public TypeRef withHandlersFrom(TypeRef src) {
        TypeRef type = this;
        // Handlers are compared by identity; when both already match, this same instance is
        // returned.
        if (src.typeHandler != typeHandler) {
            type = type.withTypeHandler(src.typeHandler);
        }
        if (src.valueHandler != valueHandler) {
            type = type.withValueHandler(src.valueHandler);
        }
        return type;
    }

    public boolean isContainerType() { return false; }
    public boolean isMapLikeType() { return false; }
    public TypeRef getKeyType() { return null; }
    public TypeRef getContentType() { return null; }
    /**
     * True when either handler is set.
     */
    public boolean hasHandlers() { return typeHandler != null || valueHandler != null; }

    @Override
    public int hashCode() { return hash; }
}
