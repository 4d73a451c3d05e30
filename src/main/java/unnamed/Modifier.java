package unnamed;

/** A modifier registered in a {@link ModifierSet}; later ones come first. */
public interface Modifier {
}
