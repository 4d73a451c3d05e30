package unnamed;

import java.util.Set;

/**
 * Value provider that reads a set from the {@link SetValueSource}
 * given when constructing it and wraps it.
 */
public final class SetValueProvider implements ValueSupplier
{
    private final SetValueSource source;

    /**
     * Constructs the provider with <code>source</code> as the value source.
     */
    public SetValueProvider(SetValueSource source) {
        this.source = source;
    }

    /*
    /**********************************************************
    /* ValueSupplier implementation
    /**********************************************************
     */

    @Override
    public final Object resolveValue() {
        Set v = ((SetValueFactory) source).resolveValue();
        return new SetValueWrapper(v);
    }
}
