package unnamed;

/** A slice of {@link #data}, starting at {@link #offset}. */
public final class BufferSlice {
    /**
     * The array may be shared; the slice holds only its start offset, not its length.
     */
    public final byte[] data;
    public final int offset;

    public BufferSlice(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
