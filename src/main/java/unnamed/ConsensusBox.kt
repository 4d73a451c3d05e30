package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@Suppress("UNCHECKED_CAST")
abstract class ConsensusBox<T : Any> : AtomicOpBase() {
    @Volatile
    private var _consensus: Any? = NO_DECISION

    abstract fun prepare(affected: T): Any?
    abstract fun onDecided(affected: T, decision: Any?)

    open fun getDelay() = 0L

    /**
     * Sets the consensus to [decision] unless one was already decided and returns the consensus.
     */
    fun decide(decision: Any?): Any? {
        assert {
            decision !== NO_DECISION
        } // cannot decide on this
        _consensus.let {
            // Once decided, the consensus never changes; later calls just return it.
            if (it !== NO_DECISION) return it // already decided
        }
        // decide
        return if (consensusUpdater.compareAndSet(this, NO_DECISION, decision))
            decision else this._consensus
    }

    final override fun perform(_affected: Any?): Any? {
        val affected: T = _affected as T
        var decision: Any? = this._consensus
        // prepare runs only while undecided, and onDecided always sees the agreed value, even when
        // it differs from this thread's result.
        if (decision === NO_DECISION) decision = decide(prepare(affected))
        onDecided(affected, decision)
        return decision
    }

    override fun desc(): ConsensusBox<*> = this
    fun getConsensus(): Any? = this._consensus
    fun isDecided(): Boolean = _consensus !== NO_DECISION

    companion object {
        // looks up the field by its name, so it must stay "_consensus"
        private val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ConsensusBox::class.java,
            Any::class.java,
            "_consensus"
        )
    }
}
