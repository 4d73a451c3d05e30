package unnamed;

/** Wraps objects that are handed to the ads SDK and unwraps those that it hands back. */
public final class RemoteObjects {
    /**
     * Its type is private, so holders outside this class can't read the value.
     */
    private static final class Wrapper {
        final Object value;

        Wrapper(Object value) {
            this.value = value;
        }
    }

    private RemoteObjects() {
    }

    public static Object wrap(Object value) {
        return new Wrapper(value);
    }

    /** The wrapped object; a null wrapper throws a NullPointerException. */
    public static Object unwrap(Object wrapper) {
        // An object not made by wrap throws a ClassCastException.
        return ((Wrapper) wrapper).value;
    }
}
