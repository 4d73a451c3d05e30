package unnamed;

import java.util.Set;

/** Hands each call to every listener of the set. */
public class ListenerDispatcher {
    /** One call, made on each listener in turn. */
    public interface Notifier {
        void invoke(Object listener);
    }

    private final Set listeners;

    public ListenerDispatcher(Set listenerSet) {
        this.listeners = listenerSet;
    }

    /**
     * Listeners are called in the set's iteration order. An exception from one stops the rest from
     * being called.
     */
    protected final void dispatch(Notifier notifier) {
        for (Object listener : listeners) {
            notifier.invoke(listener);
        }
    }
}
