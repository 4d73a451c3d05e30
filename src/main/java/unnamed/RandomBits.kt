package unnamed

/** The top [bitCount] bits of this Int, as a non-negative number below 2^bitCount. */
internal fun Int.takeUpperBits(bitCount: Int): Int = if (bitCount == 0) 0 else this ushr (32 - bitCount)
