package unnamed;

/** The types bound to a class's type parameters, in declaration order. */
public final class TypeParams {
    /**
     * Shared instance with no bindings.
     */
    public static final TypeParams EMPTY = new TypeParams();

    private final TypeRef[] types;

    public TypeParams(TypeRef... types) {
        // The array is kept as passed, not copied.
        this.types = types;
    }

    public int size() {
        return types.length;
    }
}
