package unnamed;

/**
 * Mutable holder of a single long value.
 */
public final class TimestampHolder
{
    public long timestampMillis;
}
