/*
 * Keeps the last six samples and their times in a ring buffer. It returns a weighted average of
 * the stored samples before it records the new one.
 */
package unnamed

class RateEstimator {

    private val capacity = 6
    private val values = DoubleArray(capacity)
    private val timestamps = DoubleArray(capacity)
    private val weights = doubleArrayOf(2.0, 1.5, 1.13, 0.84, 0.63, 0.47)
    private var head = 0

    fun estimate(value: Double): Double {
        val now = System.currentTimeMillis()
        var sum = 0.0
        var totalWeight = 0.0

        for (i in 0 until capacity) {
            // head is the next write slot, so i = 1 reads the newest sample and i = 0 reads the
            // oldest, which counts only once all six slots hold samples.
            val index = (head - i + capacity) % capacity
            val prevIndex = (head - i + capacity - 1) % capacity
            val timeInterval = if (i == 0) now else timestamps[index] - timestamps[prevIndex]

            // Adds the value only when all three conditions hold
            if (timestamps[prevIndex] != 0.0 && timestamps[index] != 0.0 && timeInterval != 0.0) {
                sum += weights[i] * values[index]
                totalWeight += weights[i]
            }
        }

        values[head] = value
        timestamps[head] = now.toDouble()
        head = (head + 1) % capacity

        // During the first two calls no pair passes the check, so totalWeight is 0 and the result
        // is NaN.
        return sum / totalWeight
    }
}
