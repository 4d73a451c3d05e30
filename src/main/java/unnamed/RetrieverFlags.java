/*
 * Declares three feature flags keyed by string names: two booleans defaulting to false and one
 * long defaulting to zero.
 */
package unnamed;

/** Flags of the lite SDK retriever. */
public final class RetrieverFlags {
  public static final FeatureFlag LITE_SDK_ADAPTER_ENABLED =
      FeatureFlag.ofBoolean("gads:lite_sdk_retriever:adapter:enable", false);
  public static final FeatureFlag DYNAMITE_VERSION =
      FeatureFlag.ofLong("gads:lite_sdk_retriever:dynamite_version", 0L);
  public static final FeatureFlag VERSION_NUMBER_ENABLED =
      FeatureFlag.ofBoolean("gads:lite_sdk_retriever:version_number:enable", false);
}
