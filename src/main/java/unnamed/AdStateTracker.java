package unnamed;

/** The state of a native ad's impression and click; the wrapper makes one per ad. */
public final class AdStateTracker {
}
