package unnamed

/** Collects the elements of a primitive array of unknown length while it is decoded. */
abstract class PrimitiveArrayBuilder<Array> {
    abstract fun size(): Int

    /**
     * The default asks for room for one more element, as append needs.
     */
    abstract fun ensureCapacity(requiredCapacity: Int = size() + 1)

    abstract fun toArray(): Array
}

/** Builder for short arrays, growing like [LongArrayBuilder]. */
class ShortArrayBuilder(private var bufferWithData: ShortArray) : PrimitiveArrayBuilder<ShortArray>() {
    private var position: Int = bufferWithData.size

    init {
        // At least 10 slots from the start; the given array's elements are kept and appended
        // after.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (bufferWithData.size < requiredCapacity) {
            // Grows at least twofold: a full 10 becomes 20, not 11.
            bufferWithData = bufferWithData.copyOf(requiredCapacity.coerceAtLeast(bufferWithData.size * 2))
        }
    }

    override fun size(): Int = position

    fun append(x: Short) {
        ensureCapacity()
        bufferWithData[position++] = x
    }

    override fun toArray(): ShortArray = bufferWithData.copyOf(position)
}
