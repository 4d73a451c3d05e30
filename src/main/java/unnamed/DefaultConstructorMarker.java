package unnamed;

/** Marks the constructors that fill in default arguments; only null is ever passed. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
