package unnamed;

/** The ads configuration module that instance providers are created for. */
public final class AdConfig {
}
