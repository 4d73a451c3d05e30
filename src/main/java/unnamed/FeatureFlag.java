package unnamed;

/** A named flag of the ads SDK with the value it has when nothing sets it. */
public final class FeatureFlag {
    public final String key;
    public final Object defaultValue;

    /**
     * Private, so flags are made only through the typed factories; defaultValue holds a boxed
     * Boolean or Long.
     */
    private FeatureFlag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static FeatureFlag ofBoolean(String key, boolean defaultValue) {
        return new FeatureFlag(key, defaultValue);
    }

    public static FeatureFlag ofLong(String key, long defaultValue) {
        return new FeatureFlag(key, defaultValue);
    }
}
