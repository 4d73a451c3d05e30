/*
 * Type description for a container with separate key and value types, built on TypeRefBase. Every
 * with method returns a new instance rather than changing this one. withContentType, withKeyType
 * and withStaticTyping return this when nothing would change. Handler-changing methods either
 * replace the handler on the map type itself or push it down into the key or value type. Equality,
 * the canonical name and the generic signature all include both element types.
 */
package unnamed;

/**
 * Type with separate key and value types.
 */
public class MapLikeType extends TypeRefBase
{
    /**
     * Type of keys of this type
     */
    protected final TypeRef keyType;
    
    /**
     * Content type of this type
     */
    protected final TypeRef valueType;
    
    /*
    /**********************************************************
    /* Construction, static
    /**********************************************************
     */
    
    protected MapLikeType(Class<?> raw,
        TypeParams bindings, TypeRef superClass, TypeRef[] superInts,
        TypeRef keyT, TypeRef valueT,
        Object valueHandler, Object typeHandler, boolean asStatic)
    {
        // The hash passed to the base is the XOR of the key and value hashes, so instances with
        // equal element types share a hash.
        super(raw, bindings, superClass, superInts,
                keyT.hashCode() ^ valueT.hashCode(),
                valueHandler, typeHandler, asStatic);
        keyType = keyT;
        valueType = valueT;
    }


    @Override
    public TypeRef refine(Class subclass,
            TypeParams newBindings, TypeRef superClass, TypeRef[] superInts)
    {
        // Only the raw class, bindings and supertypes change; element types, handlers and the
        // static flag carry over.
        return new MapLikeType(subclass,
                newBindings, superClass, superInts,
                keyType, valueType,
                valueHandler, typeHandler, asStatic);
    }

    /**
     * Fluent factory method that will construct a new instance that uses
     * specified <code>valueType</code> for values.
     */
    @Override
    public TypeRef withContentType(TypeRef contentType) {
        // Comparison is by identity, so an equal but distinct content type still produces a new
        // instance.
        if (valueType == contentType) {
            return this;
        }
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, contentType, valueHandler, typeHandler, asStatic);
    }

    @Override
    public TypeRef withHandlersFrom(TypeRef subclass)
    {
        // Handlers of the map type itself are merged by the base first; key and value handlers are
        // merged afterwards and replace the result only when the merge returned a different
        // object.
        TypeRef result = super.withHandlersFrom(subclass);
        TypeRef newK = subclass.getKeyType();
        // The key merge needs the MapLikeType cast for withKeyType and is skipped when the base
        // returned another type or the subclass has no key type.
        if ((result instanceof MapLikeType) && (newK != null)) {
            TypeRef newKey = keyType.withHandlersFrom(newK);
            if (newKey != keyType) {
                result = ((MapLikeType) result).withKeyType(newKey);
            }
        }
        TypeRef newV = subclass.getContentType();
        if (newV != null) {
            TypeRef newValueType = valueType.withHandlersFrom(newV);
            if (newValueType != valueType) {
                result = result.withContentType(newValueType);
            }
        }
        return result;
    }
    
    /*
    /**********************************************************
    /* Public API: simple properties
    /**********************************************************
     */

    @Override public boolean isContainerType() {
        return true;
    }

    @Override public boolean isMapLikeType() { return true; }
    
    /*
    /**********************************************************
    /* Public API: type parameters, member types
    /**********************************************************
     */
    
    @Override
    public TypeRef getKeyType() { return keyType; }

    @Override
    public TypeRef getContentType() { return valueType; }

    /*
    /**********************************************************
    /* Public API, derived type construction
    /**********************************************************
     */
    
    @Override
    public MapLikeType withTypeHandler(Object h) {
        // Replaces the type handler of the map type itself; the key and value types keep their own
        // handlers.
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, valueType, valueHandler, h, asStatic);
    }

    @Override
    public MapLikeType withValueHandler(Object h)
    {
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, valueType, h, typeHandler, asStatic);
    }

    @Override
    public MapLikeType withContentTypeHandler(Object h) {
        // Applies the handler to the value type and leaves the outer handlers as they were.
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, valueType.withTypeHandler(h), valueHandler, typeHandler, asStatic);
    }

    @Override
    public MapLikeType withContentValueHandler(Object h) {
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, valueType.withValueHandler(h), valueHandler, typeHandler, asStatic);
    }
    
    /**
     * Fluent method that can be used to create and return a new instance
     * with specified key type.
     */
    public MapLikeType withKeyType(TypeRef keyType) {
        // Identity check as in withContentType, so passing the current key type returns this
        // without allocating.
        if (keyType == this.keyType) {
            return this;
        }
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, valueType, valueHandler, typeHandler, asStatic);
    }

/**
     * Fluent method that can be used to create and return a new instance
     * whose key type has the specified value handler.
     */
    public MapLikeType withKeyValueHandler(Object h) {
        // Only the key type gets the new value handler; the outer value handler is kept.
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType.withValueHandler(h), valueType,
                valueHandler, typeHandler, asStatic);
    }

    /**
     * Fluent method that returns an instance marked as static-typed, with
     * a static-typed content type.
     */
    @Override public MapLikeType withStaticTyping()
    {
        // already static-typed
        if (asStatic) {
            // Returning early also leaves the value type as it is, even if it was never made
            // static.
            return this;
        }
        // Both the map type and its value type become static; the key type is left unchanged.
        return new MapLikeType(rawClass, bindings, superClass, superInterfaces,
                keyType, valueType.withStaticTyping(), valueHandler, typeHandler, true);
    }    
    
    /*
    /**********************************************************
    /* Public API; other
    /**********************************************************
     */

    @Override
    protected String buildCanonicalName() {
        StringBuilder sb = new StringBuilder();
        sb.append(rawClass.getName());
        
        // Type parameters are appended only when a key type exists and hasTypeParameterCount(2)
        // holds; otherwise the result is just the raw class name, e.g. java.util.HashMap.
        if ((keyType != null) && hasTypeParameterCount(2)) {
            sb.append('<');
            sb.append(keyType.toCanonical());
            sb.append(',');
            sb.append(valueType.toCanonical());
            sb.append('>');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return String.format("[map-like type; class %s, %s -> %s]",
                rawClass.getName(), keyType, valueType);
    }

    @Override
    public boolean equals(Object o)
    {
        // Handlers, bindings and the static flag are not compared; two instances are equal when
        // their runtime classes match, their raw class is the same object and their key and value
        // types are equal.
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != getClass()) return false;
        MapLikeType other = (MapLikeType) o;
        return (rawClass == other.rawClass)
                && keyType.equals(other.keyType) && valueType.equals(other.valueType);
    }

    @Override public boolean hasHandlers() {
        // True if handlers are set on the map type, its value type or its key type.
        return super.hasHandlers()
                || valueType.hasHandlers() || keyType.hasHandlers();
    }

    @Override
    public StringBuilder getErasedSignature(StringBuilder sb) {
    	// Erased form covers only the raw class, with no element types.
    	return TypeRefBase.appendClassSignature(rawClass, sb, true);
    }    

    @Override
    public StringBuilder getGenericSignature(StringBuilder sb) {
        // Appends the raw class without its terminator, then both element signatures in order key,
        // value, inside angle brackets closed by ">;".
        TypeRefBase.appendClassSignature(rawClass, sb, false);
        sb.append('<');
        keyType.getGenericSignature(sb);
        valueType.getGenericSignature(sb);
        sb.append(">;");
        return sb;
    }
}
