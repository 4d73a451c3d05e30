/*
 * Video ad request parameters, held as mutable fields.
 */
package unnamed

/**
 * Optional settings stay null until they are set, while width and height default to 0.
 */
open class Video {

    open class VideoExt {
        /**
         * Stays null when rewarded status is not specified.
         */
        @JvmField var is_rewarded: Boolean? = null
    }

    @JvmField var api: IntArray? = null
    @JvmField var bidfloor: Float? = null
    @JvmField var companionad: Array<CompanionAd>? = null
    @JvmField var companiontype: IntArray? = null
    @JvmField var delivery: IntArray? = null
    @JvmField var ext: VideoExt? = null
    @JvmField var h: Int = 0
    @JvmField var linearity: Int? = null
    @JvmField var maxbitrate: Int? = null
    @JvmField var maxduration: Int? = null
    @JvmField var mimes: Array<String>? = null
    @JvmField var minbitrate: Int? = null
    @JvmField var minduration: Int? = null
    @JvmField var placement: Int? = null
    @JvmField var playbackmethod: IntArray? = null
    @JvmField var pos: Int? = null
    @JvmField var protocols: IntArray? = null
    @JvmField var skip: Int? = null
    @JvmField var skipafter: Int? = null
    @JvmField var skipmin: Int? = null
    @JvmField var startdelay: Int? = null
    @JvmField var w: Int = 0
}
