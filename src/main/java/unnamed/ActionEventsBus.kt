package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/** The SDK's actions (where it navigated, what the user picked) for whoever listens. */
@Singleton
class ActionEventsBus @Inject constructor() {
    /**
     * Without collectors an event is lost; when 64 undelivered events are buffered, tryEmit
     * returns false and drops it.
     */
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    val events: SharedFlow<Any> = flow

    fun post(event: Any) = flow.tryEmit(event)
}
