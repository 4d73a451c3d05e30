/*
 * Runs the same feed refresh as the one-time worker under its own work name. It fetches the feed
 * page for the input category, builds cards and image URLs, caches the cards, sets the feed
 * status, broadcasts and starts image downloads. Any error in the Rx chain, including one raised
 * while caching, ends in onFeedError. That clears the cache, logs to analytics and the app log,
 * and returns a failure Result. Unlike the one-time worker, a failure here shows no toast. The
 * nested factory builds the worker from Dagger-injected dependencies plus WorkManager's context
 * and parameters.
 */
package com.weldara.minusone.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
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

class LoadFeedPeriodicWorker(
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
     * getWorkName returns this as the name for scheduling the work.
     */
    private var WORK_NAME = "LOAD_FEED_PERIODIC_WORKER"
    fun getWorkName(): String {
      return WORK_NAME
    }
  }

  override fun createWork(): Single<Result> {
    userPreferences.setFeedLoading(true)
    val categoryId = inputData.getString("category_id")

    // A blank or null category_id falls back to "minus-one-tab". singleOrError turns an empty or
    // multi-item stream into an error, which onErrorReturn maps to failure.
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

  @Suppress("MemberVisibilityCanBePrivate")
  class LoadFeedPeriodicWorkerFactory @Inject constructor(
      private val cardFactory: CardFactory,
      private val userPreferences: UserPreferences,
      private val cacheFeedCardDataSource: CacheFeedCardDataSource,
      private val feedRemoteDataStore: FeedRemoteDataStore,
      private val imageDownloadFactory: ImageDownloadFactory,
      private val huubAnalytics: HuubAnalytics
  ) : ChildWorkerFactory {

    override fun createWorker(appContext: Context, params: WorkerParameters)
        : ListenableWorker {

      return LoadFeedPeriodicWorker(cardFactory,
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

    // The cache is filled first and the broadcast sent after, so receivers of the update intent
    // find the new cards.
    cacheCards(cardsAndImages)
    notifyFeedUpdated()
    downloadImages(cardsAndImages.second)

    huubAnalytics.logEvent(FeedLoadedEvent())

    return Result.success()
  }

  private fun onFeedError(throwable: Throwable): Result {
    // After a failed load, no earlier cards remain in the cache.
    cacheFeedCardDataSource.clear()

    huubAnalytics.logEvent(FeedLoadFailedEvent(throwable.message ?: "no message"))
    // Log lines carry the one-time worker's tag.
    AppLog.error(LoadFeedOneTimeWorker.getTag() + "Fail to get new cards ${throwable.message}")
    return Result.failure()
  }

  private fun cacheCards(cardsAndImages: Pair<out List<FeedCard>, out List<String>>) {
    // Each card is saved under its list position after the old entries are cleared.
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
