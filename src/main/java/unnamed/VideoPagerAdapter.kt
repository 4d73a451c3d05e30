/*
 * Pages through a list of videos and serves one page at a time as an ad. setAd or
 * checkForPreRollAd arms the ad state, meaning displayAd, currentAd and adVideo. getItem consumes
 * that state once, building an ad fragment and then clearing it. Other positions become
 * full-screen or regular player fragments, which get the feed id and index as arguments, or an
 * unavailable page when the video has no file URL.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velsalin.fireworklibrary.FwSDK

internal class VideoPagerAdapter(private val supportFragmentManager: FragmentManager) : FragmentStatePagerAdapter(supportFragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var videoList = ArrayList<VideoItem>()
    var currentAd : AdInfo? = null
    var embedInstance: com.velsalin.fireworklibrary.EmbedInstance?=null
    var nativeAd : NativeAd?=null
    var rewardedAd : RewardedAd? =null
    var feedId: Int = 0
    var currentVideo: Int = -1
    var adVideo : VideoItem? = null
    var feedOver :Boolean = false
    var displayAd : Boolean = false
    var prerollPos = 0
    /**
     * New videos are appended to the end, and notifyDataSetChanged makes the pager rebuild its
     * pages.
     */
    fun addData(feeds : List<VideoItem>){
        videoList.addAll(feeds)
        notifyDataSetChanged()
    }

    /**
     * An IMA ad shows at prerollPos or whenever displayAd is set. Any other ad type shows only
     * when displayAd is set. With an IMA ad and prerollPos 2, page 2 gets the ad.
     */
    private fun displayAd(i:Int) =
        if(currentAd?.adType == AdType.IMA_AD)
            prerollPos == i || displayAd
        else displayAd

    fun checkForPreRollAd(pos:Int) : Boolean {
        prerollPos = pos
        //check for preroll,
        val adConfig = embedInstance?.adConfig
        // Only the first tag of the preroll slot is used, and only when an IMA ad comes back for
        // its URL.
        adConfig?.adMap?.get("preroll")?.let {
            if(null != it  as? AdSlot){
                it.adTags?.let {tags->
                        if(tags.isNotEmpty()){
                            val preAdUrl = (tags[0] as? AdTag)?.tag
                                preAdUrl?.let {
                                   val imaAd = FwSDK.getImaSyncAd(preAdUrl)
                                    if(null != imaAd) {
                                        setAd(imaAd)
                                        // setAd set displayAd to true. Resetting it here ties the
                                        // IMA ad to prerollPos alone, not to whichever page is
                                        // requested next.
                                        displayAd = false
                                        return true
                                    }
                                }
                    }
                }
            }
        }
        return false
    }

    /**
     * Only the native, rewarded and video-ad references are released. currentAd and displayAd keep
     * their values.
     */
    fun cleanUp(){
        nativeAd?.destroy()
        nativeAd = null
        rewardedAd = null
        adVideo = null
    }

    override fun getCount(): Int {
        return videoList.size
    }

    override fun getItem(position: Int): Fragment {
        // After the ad fragment is built the ad state is cleared, so later calls build normal
        // pages. With currentAd null, the prerollPos match also stops applying.
        return if( displayAd(position)){
            val adFragment = com.velsalin.fireworklibrary.views.AdFragment()
            adFragment.setParams(0,position,videoList[position],embedInstance, currentAd,adVideo)
            displayAd = false
            adFragment.setRetainInstance(false)
            adVideo = null
            currentAd = null
            adFragment
        } else if((videoList[position]).fileUrl==null){
            UnavailableVideoFragment()
        }else if((videoList[position]).fileUrl==null){
            UnavailableVideoFragment()
        } else{
            val frag: Fragment
            // The global player setting picks the fragment type, and both choices get the same
            // feed_id and index arguments.
            if(PlayerSettings.fullScreenPlayer){
                frag = FullScreenPlayerFragment()
                val args = Bundle().apply {
                    putInt("feed_id",feedId)
                    putInt("index",position)
                }
                frag.arguments = args
            }else{
                frag =  com.velsalin.fireworklibrary.views.VideoPlayerFragment()
                val args = Bundle().apply {
                    putInt("feed_id",feedId)
                    putInt("index",position)
                }
                frag.arguments = args
            }

            frag
        }
    }

    fun setAd(currentAd: AdInfo){
        this.displayAd =true
        this.currentAd = currentAd

    }
    /**
     * A video ad is wrapped as a VIDEO_AD AdInfo, which displayAd treats as non-IMA, so only the
     * displayAd flag decides where it shows.
     */
    fun setAd(videoAd: VideoItem){
        this.displayAd =true
        this.currentAd = AdInfo(AdType.VIDEO_AD)
        this.adVideo = videoAd
    }


}
