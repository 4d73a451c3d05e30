package unnamed;

/** Makes a new instance on every call. */
public final class InstanceFactory {
    /**
     * Not instantiable.
     */
    private InstanceFactory() {
    }

    /**
     * Nothing is cached: each call returns a distinct object.
     */
    public static ProvidedInstance newInstance() {
        return new ProvidedInstance();
    }
}
