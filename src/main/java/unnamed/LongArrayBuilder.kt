/*
 * Growable long array that starts from the given array's contents.
 */
package unnamed

/**
 * Builder for long arrays (using [PrimitiveArrayBuilder]).
 */
class LongArrayBuilder(
    private var bufferWithData: LongArray
) : PrimitiveArrayBuilder<LongArray>() {

    /**
     * Starts at the full size of the given array, so its elements count as already appended.
     */
    private var position: Int = bufferWithData.size

    init {
        // An array of 3 grows to 10 here, while an array of 8 grows to 16.
        ensureCapacity(10)
    }

    public override fun ensureCapacity(requiredCapacity: Int) {
        val buffer = bufferWithData
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the old size, so a run of appends triggers few copies.
            bufferWithData = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    public override fun size(): Int = position

    fun append(x: Long) {
        ensureCapacity()
        val pos = position
        position = pos + 1
        bufferWithData[pos] = x
    }

    public override fun toArray(): LongArray {
        // Copies only the filled part, leaving out spare capacity.
        return bufferWithData.copyOf(position)
    }
}
