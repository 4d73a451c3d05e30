package unnamed

/** A rewarded ad shown between videos. */
interface RewardedAd
