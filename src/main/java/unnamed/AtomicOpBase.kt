package unnamed

/** A unique marker value, compared by identity. */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

/** The consensus of an operation that has not been decided yet. */
@JvmField
val NO_DECISION: Any = Symbol("NO_DECISION")

/**
 * Read once, from Symbol's class.
 */
private val ASSERTIONS_ENABLED = Symbol::class.java.desiredAssertionStatus()

/** Checks [value] only when the JVM runs with assertions enabled (-ea). */
internal inline fun assert(value: () -> Boolean) {
    // The lambda runs only when assertions are on, so a check costs nothing otherwise.
    if (ASSERTIONS_ENABLED && !value()) throw AssertionError()
}

/** An operation that other threads may help to complete: [perform] runs it on the affected object. */
abstract class AtomicOpBase {
    abstract fun perform(_affected: Any?): Any?

    /** The operation this descriptor belongs to. */
    abstract fun desc(): ConsensusBox<*>?
}
