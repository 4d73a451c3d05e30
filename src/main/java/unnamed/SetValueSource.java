package unnamed;

/** A source of the set that a {@link SetValueProvider} supplies. */
public interface SetValueSource {
}
