/*
 * Checks ad analytics events and two small ad helpers on a plain Application, without the app's
 * own start. Events are checked by their names and bundle contents. The native ad wrapper and the
 * request callback are driven through objects, written inline, that implement the ads library's
 * interfaces.
 */
package unnamed

import android.app.Application
import android.os.RemoteException
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.internal.ads.ak
import com.google.android.gms.internal.ads.ar
import com.google.android.gms.internal.ads.uq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsTest {
    /**
     * These params keep a null message even after an error event is built from them, so the
     * error's message lives only in that event.
     */
    private val params = AdAnalytics.AdAnalyticsParams("GOOGLE", "NATIVE", "p1")

    @Test
    fun adEventsCarryTheirNamesAndParams() {
        val failed = AdEvent.OnFailedToLoad(params, "no fill", 3)
        assertEquals("ad_error", failed.eventName())
        // The numeric error code 3 goes into the bundle as the string "3".
        assertEquals("3", failed.toBundle().getString("error_code"))
        assertEquals("no fill", failed.toBundle().getString("message"))
        assertNull(params.message)
        assertEquals("ad_view", AdEvent.OnImpression(params).eventName())

        // The impression banner event is named ad_impression, and its bundle fills source GOOGLE
        // and type BANNER from the banner's placement alone.
        val banner = BannerAdEvent(Banner("b1", "placement"), "impression")
        assertEquals("ad_impression", banner.eventName())
        val bundle = banner.toBundle()
        assertEquals(listOf("GOOGLE", "BANNER", "placement"), listOf("source", "type", "placement_id").map(bundle::getString))
    }

    @Test
    fun nativeAdWrapperSetsItsMediaViewAndReadsTheHeadline() {
        val context = RuntimeEnvironment.getApplication()
        var mediaView: Any? = null
        var headline: String? = "Big news"
        // The object records what the wrapper hands it and returns the headline variable. Once
        // that variable is null, the headline call throws a RemoteException.
        val ad = object : ak {
            override fun H(): Any = RemoteObjects.wrap(context)
            override fun l0(wrappedMediaView: Any) { mediaView = RemoteObjects.unwrap(wrappedMediaView) }
            override fun G(): String = headline ?: throw RemoteException("gone")
        }
        val wrapper = NativeAdWrapper(ad)
        // Constructing the wrapper is enough to hand a MediaView to the ad.
        assertTrue(mediaView is MediaView)
        assertEquals("Big news", wrapper.headline)
        headline = null
        // A RemoteException from the ad reads as a null headline instead of propagating.
        assertNull(wrapper.headline)
    }

    @Test
    fun requestCallbackHandsItsResponseToTheListener() {
        val response = uq("body")
        var received: uq? = null
        AdRequestCallback(response).a(ar { received = it })
        assertSame(response, received)
    }
}
