package unnamed

import java.io.Serializable

// The parts that a DynamicItemModel carries through a Parcel (Parcel.writeValue takes Serializable).

/** The value data of a dynamic item. */
class ObValueData : Serializable

/** A native ad shown in a dynamic item. */
class NativeAdItem : Serializable

/** A Taboola recommendation shown in a dynamic item. */
class RecommendationItem : Serializable

/** An ad that the server provided for a dynamic item. */
class ProvidedAd : Serializable
