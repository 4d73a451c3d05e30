package unnamed;

/** An extension registered in a {@link ModifierSet}. */
public interface Extension {
}
