package unnamed;

/** Checks on values that providers hand out. */
public final class ProvisionChecks {
    private ProvisionChecks() {
    }

    /** Throws a NullPointerException when a provider made no instance. */
    public static <T> T ensureProvided(T instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance);
    }
}
