/*
 * Builds home screen data by zipping categories and app configurations into a HomeData, wrapped as
 * a Resource success or error. When the ForceRemoteData preference is on, which is its default,
 * both lists come straight from the remote sources and nothing is cached. Otherwise each list is
 * read locally first and, if empty or older than an hour by its own timestamp in homePreferences,
 * fetched remotely, stored and stamped. Separately, the stored banner configuration is decoded and
 * processed into a BannerPayload, with an empty payload on any error.
 */
package unnamed

import com.weldara.base.data.persistance.HuubDatabase
import com.weldara.base.domain.bo.Banner
import com.weldara.base.domain.bo.NimbusPayLoad
import com.weldara.base.domain.bo.StickyBannerPayload
import com.weldara.base.domain.bo.TaboolaSDKApiPayload

import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import timber.log.Timber

import javax.inject.Inject

class HomeRepository @Inject constructor(
    private val categoriesLocalDataSource: CategoriesLocalDataSource,
    private val categoriesRemoteDataSource: CategoriesRemoteDataSource,
    private val homePreferences: HomePreferences,
    private val bottomNavBarMapper: BottomNavBarMapper,
    private val appConfigurationRemoteDataSource: AppConfigurationRemoteDataSource,
    private val huubDatabase: HuubDatabase,
    private val huubPreferences: HuubPreferences,
    private val appConfigurationDataMapper: AppConfigurationDataMapper,
    private val privacyPolicyUtility: PrivacyPolicyUtility,
    private val timeUtil: TimeUtil,
    private val sdkItemsProcessor: SdkItemsProcessor
) {

    fun observeHomeData(
        params: Unit
    ): Observable<Resource<HomeData>> {
        // Waits for both sources; an error in either becomes a single Resource.Error item, so the
        // Observable never ends with an error.
        return Single.zip(
            loadCategories(),
            getAppConfigurations(),
            ::combineHomeData
        )
            .map(::wrapSuccess)
            .onErrorReturn(::wrapError)
            .toObservable()
    }

    fun loadBanner(): Single<BannerPayload> {
        // Any error along this chain, including a failed lookup or decode, is replaced by a
        // BannerPayload of two empty strings.
        return huubDatabase.appConfigurationDao()
            .getByKey("banner_configuration")
            .map<Banner>(::findBannerConfig)
            .flatMap { banner ->
                sdkItemsProcessor.process(toSdkItem(banner))
            }
            .onErrorReturn(::emptyBannerPayload)
    }

    /**
     * Only the categories timestamp is moved; the app configuration cache keeps its own timestamp
     * and stays valid.
     */
    fun invalidateCache() {
        // A timestamp in the future makes the cached categories count as expired.
        homePreferences.setCategoriesUpdatedAt(Long.MAX_VALUE)
    }

    // When the preference is set, the cache is skipped and the data is always fetched remotely.
    fun getAppConfigurations(): Single<List<ConfigEntity>> {
        // An unset preference reads as true, so the remote path is taken unless it was explicitly
        // turned off.
        return if (HuubPreferences.getInstance().get(preferenceKey(HuubPreferences.ForceRemoteData), true)) {
            getRemoteAppConfigs()
        } else {
            loadAppConfigs()
        }
    }

    private fun findBottomNavPayload(list: List<ConfigEntity>): ConfigEntity? =
        list.firstOrNull { it.key == "home_bottom_navigation_payload" }

    private fun findNimbusConfig(list: List<ConfigEntity>): ConfigEntity? =
        list.firstOrNull { it.key == "nimbus_configuration" }

    private fun findTaboolaConfig(list: List<ConfigEntity>): ConfigEntity? =
        list.firstOrNull { it.key == "taboola_sdk_configuration" }

    private fun loadCategories(): Single<List<Category>> {
        // Uses the same preference and default as getAppConfigurations, so both lists follow the
        // same path.
        return if (HuubPreferences.getInstance().get(preferenceKey(HuubPreferences.ForceRemoteData), true)) {
            getRemoteCategories()
        } else {
            loadCategoriesWithCache()
        }
    }

    private fun loadAppConfigs(): Single<List<ConfigEntity>> {
        // Concat subscribes to the remote source only when the local list fails the filter, since
        // firstOrError stops at the first passing list; if the remote list is empty too, the
        // result is a NoSuchElementException error.
        return Single.concat(
            huubDatabase.appConfigurationDao().getAll(),
            getRemoteAppConfigs()
                .doOnSuccess(::cacheAppConfigs)
        )
            .filter(::hasValidAppConfigs)
            .firstOrError()
    }

    private fun loadCategoriesWithCache(): Single<List<Category>> {
        // Same local-then-remote rule as loadAppConfigs, applied to categories and their own
        // timestamp.
        return Single.concat(
            getLocalCategories(),
            getRemoteCategories()
                .doOnSuccess(::cacheCategories)
        )
            .filter(::hasValidCategories)
            .firstOrError()
    }

    private fun getLocalCategories(): Single<List<Category>> =
        categoriesLocalDataSource.getCategories()

    /**
     * Keeps only categories with display set, so what gets cached is already filtered.
     */
    private fun getRemoteCategories(): Single<List<Category>> =
        categoriesRemoteDataSource.getCategories()
            .map(::filterVisibleCategories)

    private fun getRemoteAppConfigs(): Single<List<ConfigEntity>> {
        return appConfigurationRemoteDataSource.getAppConfigurations()
            .map(::mapAppConfigs)
    }

    /**
     * Runs in doOnSuccess ahead of the filter, so the fresh stamp gives an age of 0 and a
     * non-empty remote list passes hasValidAppConfigs.
     */
    private fun cacheAppConfigs(list: List<ConfigEntity>) {
        huubDatabase.appConfigurationDao()
            .insertAll(list)
        homePreferences.setAppConfigurationsUpdatedAt(timeUtil.currentTimeMillis())
    }

    private fun cacheCategories(list: List<Category>) {
        saveCategories(list)
        homePreferences.setCategoriesUpdatedAt(timeUtil.currentTimeMillis())
    }

    private fun saveCategories(list: List<Category>) {
        categoriesLocalDataSource.saveCategories(list)
    }

    /**
     * A missing config key leaves its field null; the bottom bar is also null when the decoded
     * payload is null.
     */
    private fun buildHomeData(
        categories: List<Category>,
        appConfigurations: List<ConfigEntity>
    ): HomeData {
        val bottomNavBar = findBottomNavPayload(appConfigurations)
            ?.let {
                it.decode(
                    BottomNavPayload.serializer()
                )
            }
            ?.payload
            ?.let(bottomNavBarMapper::map)

        val taboolaConfig = findTaboolaConfig(appConfigurations)
            ?.let {
                it.decode(
                    TaboolaSDKApiPayload.serializer()
                )
            }

        val nimbusPayLoad = findNimbusConfig(appConfigurations)
            ?.let{
                it.decode(NimbusPayLoad.serializer())
            }

        return HomeData(
            categories = mapCategories(categories),
            bottomNavBar = bottomNavBar,
            taboolaConfig = taboolaConfig,
            nimbusPayLoad = nimbusPayLoad,
            privacyOpting = privacyPolicyUtility.getPrivacyOpting(huubPreferences),
            acceptPrivacyPolicyOption = privacyPolicyUtility.getAcceptPrivacyPolicyOption(huubPreferences)
        )
    }

    private fun combineHomeData(
        categories: List<Category>,
        appConfigurations: List<ConfigEntity>
    ): HomeData =
        buildHomeData(categories, appConfigurations)

    /**
     * Both must hold: a non-empty but stale list and a fresh empty list each fall through to the
     * next source.
     */
    private fun hasValidCategories(it: List<Category>): Boolean =
        it.isNotEmpty() && isCategoriesCacheValid()

    private fun hasValidAppConfigs(it: List<ConfigEntity>): Boolean =
        it.isNotEmpty() && isAppConfigCacheValid()

    private fun mapAppConfigs(it: AppConfigurationResponse): List<ConfigEntity> =
        appConfigurationDataMapper.map(it.configurations)

    /**
     * 60 minutes gives 3,600,000 ms.
     */
    private fun getCacheDuration(): Long = TimeUnit.MINUTES.toMillis(CACHE_DURATION_MINUTES)
    private fun isCategoriesCacheValid(): Boolean {
        val currentTime = timeUtil.currentTimeMillis()
        val lastCachedTime = homePreferences.getCategoriesUpdatedAt()
        val cacheAge = currentTime - lastCachedTime
        // Cached at t, the cache is valid from t (data just fetched and cached passes) up to
        // t + 3,599,999 ms; a timestamp after now, such as Long.MAX_VALUE, makes the difference
        // negative and so invalid.
        return cacheAge >= 0 && cacheAge < getCacheDuration()
    }

    /**
     * Same window rule as isCategoriesCacheValid, measured from the app configuration timestamp.
     */
    private fun isAppConfigCacheValid(): Boolean {
        val currentTime = timeUtil.currentTimeMillis()
        val lastCachedTime = homePreferences.getAppConfigurationsUpdatedAt()
        val cacheAge = currentTime - lastCachedTime
        return cacheAge >= 0 && cacheAge < getCacheDuration()
    }

    companion object {
        private const val CACHE_DURATION_MINUTES = 60L

        private fun wrapSuccess(it: HomeData): Resource<HomeData> {
            return Resource.Success(
                it
            )
        }

        /**
         * Logs the error at debug level before wrapping it.
         */
        private fun wrapError(it: Throwable): Resource<HomeData> {
            Timber.d(it)
            return Resource.Error(it)
        }

        /**
         * Decodes the sticky banner payload and returns the first banner whose id is home_banner,
         * or null if there is none.
         */
        private fun findBannerConfig(bannersConfig: ConfigEntity): Banner? =
            bannersConfig.decode(StickyBannerPayload.serializer())
                .banners
                .firstOrNull { it.id == "home_banner" }

        private fun emptyBannerPayload(it: Throwable): BannerPayload {
            return BannerPayload("", "")
        }

        private fun filterVisibleCategories(it: CategoriesResponse): List<Category> =
            toCategories(it).filter { category -> category.display }
    }
}
