package unnamed;

import java.util.Set;

/** A {@link SetValueSource} that makes its set on request. */
public interface SetValueFactory extends SetValueSource {
    /**
     * A raw Set: the element type is the caller's to know.
     */
    Set resolveValue();
}
