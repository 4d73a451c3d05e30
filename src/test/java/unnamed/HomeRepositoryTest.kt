/*
 * Runs HomeRepository against a local HTTP server and an in-memory Room database under
 * Robolectric, counting the server's GET requests to tell a remote fetch from a cached read. The
 * fields are built for each test in declaration order. The app start is awaited first, then the
 * server address is written into the preferences that the HTTP client is built from. The init
 * block fixes the responses: three categories, one of them with display false, and one banner
 * configuration. Tests turn ForceRemoteData off to reach the cache, move the cache timestamp, or
 * fill the configuration table directly.
 */
package unnamed

import android.os.Looper
import androidx.room.Room
import com.google.android.material.tabs.TabLayout
import com.weldara.home.R
import com.weldara.home.home.view.HomeActivityV2
import com.weldara.home.home.view.awaitAppStart
import com.weldara.base.data.persistance.HuubDatabase
import io.reactivex.schedulers.Schedulers
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeRepositoryTest {

    // The app's own start asks for the app configurations (minus-one): it ends before the server is set.
    private val context = RuntimeEnvironment.getApplication().also(::awaitAppStart)
    private val server = LocalServer()
    private val prefs = HuubPreferences.init(context).apply { serverUrl = server.url }
    /**
     * allowMainThreadQueries lets the blocking calls below query the database from the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, HuubDatabase::class.java).allowMainThreadQueries().build()
    private val homePreferences = HomePreferences(context)
    private val client = HttpJsonClient(prefs)
    /**
     * A fixed clock makes the one-hour cache age check repeatable: every read sees 1,000,000,000
     * ms.
     */
    private val clock = object : TimeUtil() { override fun currentTimeMillis() = 1_000_000_000L }
    private val repository = HomeRepository(
        CategoriesLocalDataSource(context), CategoriesRemoteDataSource(client), homePreferences, BottomNavBarMapper(),
        AppConfigurationRemoteDataSource(client), db, prefs, AppConfigurationDataMapper(), PrivacyPolicyUtility(),
        clock, SdkItemsProcessor(TaboolaLoader(), GoogleBannerItemLoader(context))
    )

    init {
        server.serve(
            "/categories",
            """{"categories":[{"id":1,"name":"Top","display":true},{"id":2,"name":"Hidden","display":false},{"id":3,"name":"Sport"}]}"""
        )
        server.serve(
            "/app-configurations",
            """{"configurations":[{"key":"banner_configuration","value":{"banners":[{"id":"home_banner","placement_id":"unit-1"}]}}]}"""
        )
    }

    @After
    fun tearDown() {
        server.close()
        db.close()
    }

    /**
     * Takes only the first emission and expects it to be a Success; any other first emission fails
     * the cast.
     */
    private fun categoryNames() =
        (repository.observeHomeData(Unit).blockingFirst() as Resource.Success).data.categories.map { it.name }

    /**
     * Requests are recorded as "GET <path>" strings and this counts exact matches only, so a
     * request with a query string would not be counted.
     */
    private fun count(path: String) = server.requests.count { it == "GET $path" }

    @Test
    fun theAppStartsFromItsCachedHomeDataOnceCached() {
        // With ForceRemoteData false, the repository may answer from its cache.
        prefs.put(preferenceKey(HuubPreferences.ForceRemoteData), false)
        // The home screen and the news tabs each ask; the second start asks the server nothing.
        val requests = (1..2).map {
            val activity = Robolectric.buildActivity(HomeActivityV2::class.java).setup().get()
            // Two tabs are expected because Hidden has display false; this waits until the tab
            // layout is filled by the background loads.
            idleUntil { activity.findViewById<TabLayout?>(R.id.tabLayout)?.tabCount == 2 }
            val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
            assertEquals(listOf("Top", "Sport"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            activity.finish()
            // Running total of requests to both endpoints after this start.
            count("/categories") + count("/app-configurations")
        }
        // Equal totals after the first and second start mean the second start made no request to
        // either endpoint.
        assertEquals(requests[0], requests[1])
    }

    @Test
    fun unsetForceRemoteDataFetchesRemotelyEachTimeAndDropsHiddenCategories() {
        // Hidden is dropped for its false display flag, while Sport, which has no display field,
        // is kept.
        assertEquals(listOf("Top", "Sport"), categoryNames())
        categoryNames()
        // Two reads caused two requests to each endpoint, so nothing was served from the cache.
        assertEquals(2, count("/categories"))
        assertEquals(2, count("/app-configurations"))
    }

    @Test
    fun theCacheServesForAnHourUntilInvalidated() {
        prefs.put(preferenceKey(HuubPreferences.ForceRemoteData), false)
        categoryNames() // cached in the very millisecond it is checked: served all the same
        assertEquals(listOf("Top", "Sport"), categoryNames())
        // The second read was served from the cache.
        assertEquals(1, count("/categories"))
        assertEquals(1, count("/app-configurations"))

        // Backdating the update time by exactly one hour makes the cache stale under the fixed
        // clock, so the next read fetches categories again.
        homePreferences.setCategoriesUpdatedAt(clock.currentTimeMillis() - 60 * 60 * 1000)
        categoryNames()
        assertEquals(2, count("/categories"))

        // invalidateCache forces a new category fetch, but the configurations are still requested
        // only once, so they are cached apart from categories.
        repository.invalidateCache()
        categoryNames()
        assertEquals(3, count("/categories"))
        assertEquals(1, count("/app-configurations"))
    }

    @Test
    fun theBannerPayloadComesFromTheCachedConfigurationOrIsEmpty() {
        // Before any configuration is stored, the payload holds empty strings.
        assertEquals(BannerPayload("", ""), loadBanner())
        // The fetched configurations go straight into the table that loadBanner reads.
        db.appConfigurationDao().insertAll(repository.getAppConfigurations().blockingGet())
        val banner = loadBanner()
        // The expected payload reuses the returned ad view, and the view's ad unit is the
        // configured placement id.
        assertEquals(BannerPayload("unit-1", "home_banner", banner.adView), banner)
        assertEquals("unit-1", banner.adView!!.adUnitId)
    }

    private fun loadBanner(): BannerPayload {
        // subscribeOn(io) keeps the load off the main thread, whose looper idleUntil pumps.
        val observer = repository.loadBanner().subscribeOn(Schedulers.io()).test()
        idleUntil { observer.valueCount() > 0 }
        return observer.values().single()
    }

    /** Background loads hand their results to the main thread: it takes them until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // Gives up quietly after up to 200 rounds of 50 ms, about 10 s; the caller's assertion
        // then fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
