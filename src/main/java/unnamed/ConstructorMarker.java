package unnamed;

/** Marks the synthetic constructors that take a mask of defaulted arguments; never created. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
