package unnamed;

/** Supplies a value each time it is asked for one. */
public interface ValueSupplier {
    /**
     * Each call may give a different value.
     */
    Object resolveValue();
}
