/*
 * Process-wide playback event bus. Each Rx stream stores its emitter when create runs on
 * subscription, and the emit functions push into that emitter, while LiveData fields carry state.
 * Until a stream has a subscriber its emitter is null, so earlier calls are dropped by the safe
 * calls.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

// Bus to listen for nowPlaying event over RX.
object PlaybackEventBus {
    private var nowPlayingEventEmitter: FlowableEmitter<Event<String>>? = null
    /**
     * publish().refCount() connects on the first subscriber and disconnects when the last one
     * leaves; a later subscriber runs create again and replaces the stored emitter. LATEST keeps
     * only the newest unconsumed event.
     */
    val nowPlayingFlowable = Flowable.create<Event<String>>({
        nowPlayingEventEmitter = it
        it.setCancellable{
        }
    }, BackpressureStrategy.LATEST)
            .share()
            .publish().refCount()

    var rotationAngleEmitter: FlowableEmitter<Int>? = null
    val rotationAngleFlowable = Flowable.create<Int>({
        rotationAngleEmitter = it
    }, BackpressureStrategy.LATEST)
            .share()
            .publish().refCount()

    var playbackCompletedEmitter: FlowableEmitter<Int>? = null
    val playbackCompletedFlowable = Flowable.create<Int>({
        playbackCompletedEmitter = it
    }, BackpressureStrategy.LATEST)
            .share()
            .publish().refCount()


    var rewardedAdCompletedEmitter: ObservableEmitter<Int>? = null
    val rewardedAdCompletedObservable = Observable.create<Int>({
        rewardedAdCompletedEmitter = it
    })
            .share()
            .publish().refCount()


    // This event receives the url of a video that failed to play.
    private var errorEventEmitter: FlowableEmitter<String>? = null
    val errorFlowable = Flowable
            .create<String>( { errorEventEmitter = it },
                    BackpressureStrategy.LATEST)
                    .share()
                    .publish().refCount()

     var nowPlayingVideoListLive = MutableLiveData<ArrayList<String>>()
     /**
      * postValue sets the initial false on the main thread asynchronously, not at construction.
      */
     private val nowPlayingVideoError = MutableLiveData<Boolean>().apply {
        postValue(false)
    }

    private val framelessVideoLive = MutableLiveData<Boolean>().apply {
        postValue(false)
    }

    val playbackCompletedLive = MutableLiveData<String>()

    fun emitPause() {
        // An empty id on the now-playing stream stands for a pause.
        nowPlayingEventEmitter?.onNext(Event(""))
    }

    fun setNowPlaying(encodedId: String) {
        nowPlayingEventEmitter?.onNext(Event(encodedId))
    }

    fun completed(value : Int) {
        playbackCompletedEmitter?.onNext(value)
    }

    fun rewardedAdCompleted() {
        // Each completion emits the constant 1; the event itself is the signal.
        rewardedAdCompletedEmitter?.onNext(1)
    }

    fun reportVideoPlaybackError(url: String) {
        errorEventEmitter?.onNext(url)
    }

    fun setNowPlayingVideoList(videos: ArrayList<String>) {
        // Assigning value directly must happen on the main thread, unlike the postValue calls
        // above.
        nowPlayingVideoListLive.value = videos
    }

    fun playbackCompleted(id: String) {
        // Repeating the same id leaves the value unchanged, so observers are notified only when
        // the id changes.
        if (playbackCompletedLive.value != id)
            playbackCompletedLive.value = id
    }

}
