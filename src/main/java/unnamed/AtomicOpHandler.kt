package unnamed

/**
 * Describes one part of an atomic operation.
 */
abstract class AtomicOpHandler {
    /**
     * Atomic operation that uses this descriptor.
     */
    lateinit var atomicOp: ConsensusBox<*>

    /**
     * Reading atomicOp before it is assigned throws, since it is lateinit.
     */
    abstract fun computeValue(consensusBox: ConsensusBox<*>): Any?

    abstract fun performOp(consensusBox: ConsensusBox<*>, consensusResult: Any?)
}
