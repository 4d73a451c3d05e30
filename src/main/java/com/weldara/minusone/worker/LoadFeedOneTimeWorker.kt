/*
 * Fetches one page of the feed in the background, turns it into cards, caches them, announces the
 * update and starts image downloads. createWork builds an Rx chain: getFeed yields a Feed, and
 * CardFactory splits it into cards and image URLs. onFeedLoaded then stores the cards, sets the
 * feed status, broadcasts and logs success. Any error in the chain, including one thrown inside
 * onFeedLoaded, reaches onFeedError. It empties the cache, logs the failure, shows a toast and
 * returns a failure Result. The nested factory lets WorkManager build the worker with injected
 * dependencies.
 */
package com.weldara.minusone.worker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.weldara.minusone.R
import io.reactivex.Single
import javax.inject.Inject
import unnamed.AppLog
import unnamed.CacheFeedCardDataSource
import unnamed.CardFactory
import unnamed.ChildWorkerFactory
import com.weldara.minusone.domain.model.Feed
import unnamed.FeedBroadcasts
import unnamed.FeedCard
import unnamed.FeedLoadFailedEvent
import unnamed.FeedLoadedEvent
import unnamed.FeedRemoteDataStore
import unnamed.FeedStatus
import unnamed.HuubAnalytics
import unnamed.ImageDownloadFactory
import unnamed.UserPreferences

class LoadFeedOneTimeWorker(
    private val cardFactory: CardFactory,
    private val userPreferences: UserPreferences,
    private val cacheFeedCardDataSource: CacheFeedCardDataSource,
    private val feedRemoteDataStore: FeedRemoteDataStore,
    private val imageDownloadFactory: ImageDownloadFactory,
    private val huubAnalytics: HuubAnalytics,
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

  companion object {
    /**
     * getWorkName exposes this name for scheduling the work. TAG prefixes log lines, and the
     * periodic worker reuses it through getTag.
     */
    private var ONE_TIME_WORK_NAME = "LOAD_FEED_ONE_TIME_WORKER"
    fun getWorkName(): String {
      return ONE_TIME_WORK_NAME
    }

    private val TAG = "LoadFeedOneTimeWorker"
    fun getTag(): String {
      return TAG
    }
  }

  override fun createWork(): Single<Result> {
    userPreferences.setFeedLoading(true)
    // A null or blank category_id input selects the "minus-one-tab" feed.
    val categoryId = inputData.getString("category_id")

    // singleOrError turns an empty or multi-item stream into an error. Like any exception thrown
    // in the maps, onErrorReturn converts it into a failure Result instead of an errored Single.
    return feedRemoteDataStore.getFeed(if(!categoryId.isNullOrBlank()) categoryId else "minus-one-tab", 1, 30, "")
        .map { feed ->
          createCards(feed)
        }.toObservable().singleOrError()
        .map { cardsAndImages ->
          onFeedLoaded(cardsAndImages)
        }.onErrorReturn { throwable ->
          onFeedError(throwable)
        }
  }

  /**
   * Takes its dependencies from Dagger and adds the runtime context and WorkerParameters when
   * WorkManager asks for a worker.
   */
  @Suppress("MemberVisibilityCanBePrivate")
  class LoadFeedOneTimeWorkerFactory @Inject constructor(
      private val cardFactory: CardFactory,
      private val userPreferences: UserPreferences,
      private val cacheFeedCardDataSource: CacheFeedCardDataSource,
      private val feedRemoteDataStore: FeedRemoteDataStore,
      private val imageDownloadFactory: ImageDownloadFactory,
      private val huubAnalytics: HuubAnalytics
  ) : ChildWorkerFactory {

    override fun createWorker(appContext: Context,
        params: WorkerParameters): ListenableWorker {

      return LoadFeedOneTimeWorker(cardFactory,
          userPreferences,
          cacheFeedCardDataSource,
          feedRemoteDataStore,
          imageDownloadFactory,
          huubAnalytics,
          appContext,
          params)
    }

  }

  private fun createCards(feed: Feed)
      : Pair<out List<FeedCard>, out List<String>> {

    return cardFactory.createCards(feed.items)
  }

  private fun onFeedLoaded(cardsAndImages: Pair<out List<FeedCard>, out List<String>>): Result {

    // Caching comes before the broadcast, so a receiver that reacts to the update intent can read
    // the new cards.
    cacheCards(cardsAndImages)
    notifyFeedUpdated()
    downloadImages(cardsAndImages.second)

    huubAnalytics.logEvent(FeedLoadedEvent())

    return Result.success()
  }

  private fun onFeedError(throwable: Throwable): Result {
    // A failed load leaves the cache empty rather than holding the previous cards.
    cacheFeedCardDataSource.clear()

    huubAnalytics.logEvent(FeedLoadFailedEvent(throwable.message ?: "no message"))

    postErrorToast()
    AppLog.error(TAG + "Fail to get new cards ${throwable.message}")
    return Result.failure()
  }

  private fun postErrorToast() {
    // The Toast is posted to the main looper because the Rx chain may run on a thread without a
    // Looper.
    Handler(Looper.getMainLooper()).post {
      Toast.makeText(
          context,
          "${context.getString(R.string.something_wrong_error_title)}." +
              "${context.getString(R.string.something_wrong_error_message)}.",
          Toast.LENGTH_SHORT
      ).show()
    }
  }

  private fun cacheCards(cardsAndImages: Pair<out List<FeedCard>, out List<String>>) {
    // Cards are stored by list position and replace everything cached before; an empty list leaves
    // the cache empty.
    cacheFeedCardDataSource.clear()
    cardsAndImages.first.forEachIndexed { index, card ->
      cacheFeedCardDataSource.saveCard(index, card)
    }
  }

  private fun downloadImages(imageArray: List<String>) {
    imageDownloadFactory.download(imageArray)
  }

  private fun notifyFeedUpdated() {
    userPreferences.setFeedStatus(FeedStatus.UPDATE)
    context.sendBroadcast(FeedBroadcasts.createUpdateIntent())
  }

}
