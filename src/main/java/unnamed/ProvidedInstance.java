package unnamed;

/** An instance made by {@link InstanceFactory}. */
public final class ProvidedInstance {
}
