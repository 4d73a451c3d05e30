package unnamed;

/**
 * Value provider that provides caller with
 * values provided by a {@link ValueHolder} given
 * when constructing it.
 */
public final class ValueHolderProvider implements ValueSupplier
{
    private final ValueHolder source;

    /**
     * Constructs a provider that reads from the given value holder.
     */
    public ValueHolderProvider(ValueHolder v) {
        source = v;
    }

    /*
    /**********************************************************
    /* ValueSupplier implementation
    /**********************************************************
     */
    
    @Override
    public final Object resolveValue() {
        return source.getValue();
    }
}
