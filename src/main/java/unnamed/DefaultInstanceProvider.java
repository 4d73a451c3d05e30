/*
 * Supplies a new ProvidedInstance from InstanceFactory on every resolveValue call and checks it is
 * not null before returning it.
 */
package unnamed;

/**
 * Value provider backed by {@link InstanceFactory}.
 */
public final class DefaultInstanceProvider implements ValueSupplier
{
    /**
     * The config argument is accepted but not stored or used.
     */
    public DefaultInstanceProvider(AdConfig config) {}

    /*
    /**********************************************************
    /* ValueSupplier implementation
    /**********************************************************
     */

    @Override
    public final Object resolveValue() {
        ProvidedInstance instance = InstanceFactory.newInstance();
        // Dagger's check throws a NullPointerException if the factory returned null, so callers
        // never receive null.
        dagger.internal.Preconditions.checkNotNullFromProvides(instance);
        return instance;
    }
}
