package unnamed;

import androidx.annotation.Nullable;

/** Hands out fixed-size slices of memory and takes them back. */
public interface BufferAllocator {
    /** A link in a chain of slices returned together. */
    interface Node {
        BufferSlice getSlice();

        @Nullable
        Node next();
    }

    BufferSlice allocate();

    void release(BufferSlice allocation);

    /**
     * Releases the chain that starts at allocationNode and follows next().
     */
    void releaseLinked(@Nullable Node allocationNode);

    /** Frees what is above the target size. */
    void trim();

    /**
     * The length of each slice, in bytes.
     */
    int getIndividualAllocationLength();
}
