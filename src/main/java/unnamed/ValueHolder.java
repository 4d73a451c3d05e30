package unnamed;

/** Holds the value that a {@link ValueHolderProvider} supplies. */
public interface ValueHolder {
    /**
     * Returns the value held.
     */
    Object getValue();
}
