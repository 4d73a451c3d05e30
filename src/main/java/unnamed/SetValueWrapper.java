package unnamed;

import java.util.Collections;
import java.util.Set;

/** A read-only view of a supplied set. */
public final class SetValueWrapper {
    public final Set values;

    public SetValueWrapper(Set values) {
        // A view, not a copy: later changes to the given set show through.
        this.values = Collections.unmodifiableSet(values);
    }
}
