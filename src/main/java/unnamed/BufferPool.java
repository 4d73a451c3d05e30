package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

public final class BufferPool implements BufferAllocator {

  private final boolean trimOnReset;
  private final int individualAllocationSize;
  @Nullable private final byte[] backingArray;
  private BufferSlice[] availableBuffers;

  private int allocatedCount;
  private int availableCount;
  private int targetSize;

  /**
   * @param trimOnReset Whether memory should be liberated when reset() is called.
   * @param individualAllocationSize The length of each individual allocation.
   */
  public BufferPool(boolean trimOnReset, int individualAllocationSize) {
    this(trimOnReset, individualAllocationSize, 0);
  }

  public BufferPool(
      boolean trimOnReset, int individualAllocationSize, int initialAllocationCount) {
    Assertions.checkArgument(individualAllocationSize > 0);
    Assertions.checkArgument(initialAllocationCount >= 0);
    this.trimOnReset = trimOnReset;
    this.individualAllocationSize = individualAllocationSize;
    this.availableCount = initialAllocationCount;
    this.availableBuffers = new BufferSlice[initialAllocationCount + 100];
    if (initialAllocationCount > 0) {
      // Preallocate the specified number of buffers in a single backing byte array.
      this.backingArray = new byte[initialAllocationCount * individualAllocationSize];
      for (int i = 0; i < initialAllocationCount; i++) {
        int dataOffset = i * individualAllocationSize;
        this.availableBuffers[i] = new BufferSlice(backingArray, dataOffset);
      }
    } else {
      this.backingArray = null;
    }
  }

  @Override
  public synchronized BufferSlice allocate() {
    allocatedCount++;
    BufferSlice allocation;
    if (availableCount > 0) {
      allocation = Assertions.checkNotNull(availableBuffers[--availableCount]);
      availableBuffers[availableCount] = null;
    } else {
      allocation = new BufferSlice(new byte[individualAllocationSize], 0);
      // Make sure that availableBuffers has the capacity to accommodate the newly created
      // allocation in case it must be returned to the pool.
      if (allocatedCount > availableBuffers.length) {
        availableBuffers = Arrays.copyOf(availableBuffers, availableBuffers.length * 2);
      }
    }
    return allocation;
  }

  /**
   * @param allocation The allocation being returned.
   */
  @Override
  public synchronized void release(BufferSlice allocation) {
    availableBuffers[availableCount++] = allocation;
    // Wake up threads waiting for a buffer.
    allocatedCount--;
    notifyAll();
  }

  /**
   * @param allocationNode The first allocation being returned.
   */
  @Override
  public synchronized void releaseLinked(@Nullable BufferAllocator.Node allocationNode) {
    for (BufferAllocator.Node current = allocationNode; current != null; current = current.next()) {
      availableBuffers[availableCount++] = current.getSlice();
      allocatedCount--;
    }
    // Wake up threads waiting for a buffer.
    notifyAll();
  }

  @Override
  public synchronized void trim() {
    int targetAllocationCount =
        com.google.android.exoplayer2.util.Util.ceilDivide(targetSize, individualAllocationSize);
    int targetAvailableCount = Math.max(0, targetAllocationCount - allocatedCount);
    if (targetAvailableCount >= availableCount) {
      // We're already at or below the target.
      return;
    }
    if (backingArray != null) {
      // Allocations in the backing array can't be freed, so move them to the front and keep them.
      int lastIndex = availableCount - 1;
      int index = 0;
      while (index <= lastIndex) {
        BufferSlice allocation = Assertions.checkNotNull(availableBuffers[index]);
        if (allocation.data == backingArray) {
          index++;
        } else {
          BufferSlice swapAllocation = Assertions.checkNotNull(availableBuffers[lastIndex]);
          if (swapAllocation.data != backingArray) {
            lastIndex--;
          } else {
            availableBuffers[index++] = swapAllocation;
            availableBuffers[lastIndex--] = allocation;
          }
        }
      }
      targetAvailableCount = Math.max(targetAvailableCount, index);
      if (targetAvailableCount >= availableCount) {
        // We're already at or below the target.
        return;
      }
    }
    Arrays.fill(availableBuffers, targetAvailableCount, availableCount, null);
    availableCount = targetAvailableCount;
  }

  /**
   * Causes the pool to liberate memory that was necessary to support a previously larger pool size.
   */
  public synchronized void reset() {
    if (trimOnReset) {
      setTargetSize(0);
    }
  }

  /** Sets the target size. The pool will make a best effort to reduce its total size to this value. */
  public synchronized void setTargetSize(int targetSize) {
    boolean targetSizeReduced = targetSize < this.targetSize;
    this.targetSize = targetSize;
    if (targetSizeReduced) {
      trim();
    }
  }

  public synchronized int getTotalBytesAllocated() {
    return allocatedCount * individualAllocationSize;
  }

  @Override
  public int getIndividualAllocationLength() {
    return individualAllocationSize;
  }

}
