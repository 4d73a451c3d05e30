package unnamed

/** A native ad shown between videos; destroy releases it. */
interface NativeAd {
    fun destroy()
}
