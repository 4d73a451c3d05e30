package unnamed

import java.util.Random

/**
 * Delegates to the java.util.Random from getRandom. nextBits keeps the top bitCount bits of one
 * int.
 */
internal abstract class RandomBase : kotlin.random.Random() {
    /** Implements the core generator without post-processing using [getRandom]. */
    override fun nextBits(bitCount: Int): Int =
        getRandom().nextInt().takeUpperBits(bitCount)

    /** Implements [nextInt()] using [getRandom]. */
    override fun nextInt(): Int = getRandom().nextInt()

    /** Implements [nextInt(until)] using [getRandom]. */
    override fun nextInt(until: Int): Int = getRandom().nextInt(until)

    abstract fun getRandom(): Random
}
