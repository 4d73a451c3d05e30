/*
 * Kinds of ad; AdInfo stores one as its adType.
 */
package unnamed

enum class AdType {
    BANNER,
    IMA_AD,
    VIDEO_AD
}
