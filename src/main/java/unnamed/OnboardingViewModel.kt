/*
 * Drives the onboarding pager. The screen reports page selections and button clicks, and the model
 * answers with one-off OnboardingEvents on a LiveData and with button texts and the completion
 * result on a StateFlow. Until setPageCount is called, pageCount is 1, so page 0 counts as the
 * last page and the right button completes at once. Completing checks that the app may post
 * notifications, then stores the user as onboarded.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

sealed class OnboardingEvent {
    data class ShowPage(val page: Int) : OnboardingEvent()
    object Complete : OnboardingEvent()
    object Close : OnboardingEvent()
    object Skip : OnboardingEvent()
    object NavigateBack : OnboardingEvent()
}

data class ErrorState(val title: String, val message: String, val icon: Int)

/** isSuccess: null while nothing was tried, false with errorState when completing failed. */
data class OnboardingViewState(val leftActionText: String, val rightActionText: String, val isSuccess: Boolean? = null, val errorState: ErrorState? = null)

/**
 * Pages through the onboarding: right goes on (and completes on the last page), left and back go
 * back (left skips and back leaves on the first page). Completing needs the notifications that the
 * sticky notification is posted with; when they are off, the error state offers to try again.
 */
class OnboardingViewModel @Inject constructor(
    private val context: Context,
    private val preferences: CacheUserPreferencesDataSource
) : ViewModel() {
    private val mutableEvents = MutableLiveData<OnboardingEvent>()
    val events: LiveData<OnboardingEvent> = mutableEvents
    private val mutableState = MutableStateFlow(stateFor(0))
    val state: StateFlow<OnboardingViewState> = mutableState
    private var pageCount = 1
    /**
     * page changes only through onPageChanged. Sending ShowPage leaves it as it is until the pager
     * reports the new selection back.
     */
    var page = 0
        private set

    fun onScreenCreated() {
        mutableState.value = stateFor(page)
    }

    fun setPageCount(count: Int) {
        pageCount = count
        mutableState.value = stateFor(page)
    }

    fun setSearchProvider(searchProvider: String) {
        preferences.searchProvider = searchProvider
    }

    fun onPageChanged(position: Int, positionOffsetPixels: Int, isReversed: Boolean) {
        page = position
        mutableState.value = stateFor(position)
    }

    /**
     * With 3 pages, pages 0 and 1 ask for the next page, and page 2 completes.
     */
    fun onRightActionClicked() = if (page < pageCount - 1) send(OnboardingEvent.ShowPage(page + 1)) else complete()

    fun onLeftActionClicked() = send(if (page == 0) OnboardingEvent.Skip else OnboardingEvent.ShowPage(page - 1))

    fun onBackPressed() = send(if (page == 0) OnboardingEvent.NavigateBack else OnboardingEvent.ShowPage(page - 1))

    fun onErrorPrimaryAction() = complete()

    fun onErrorSecondaryAction() = send(OnboardingEvent.Close)

    private fun complete() {
        // With notifications blocked, the model stays on the page and shows the error state. The
        // error's primary action calls complete again, so a retry checks the setting anew.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            mutableState.value = stateFor(page).copy(
                isSuccess = false,
                errorState = ErrorState(context.getString(R.string.ribbon_onboarding_error_title), context.getString(R.string.ribbon_onboarding_error_message), R.drawable.ribbon_icon_error)
            )
            return
        }
        // isOnboarded is stored before Complete is sent, so whatever handles Complete already sees
        // the user as onboarded. The new state comes from stateFor, which drops any earlier error
        // state.
        preferences.isOnboarded = true
        mutableState.value = stateFor(page).copy(isSuccess = true)
        send(OnboardingEvent.Complete)
    }

    private fun send(event: OnboardingEvent) {
        // LiveData's setValue must run on the main thread. LiveData also keeps the last event, so
        // an observer that attaches later receives that event again.
        mutableEvents.value = event
    }

    /**
     * The left text is skip on page 0 and back elsewhere. The right text is done from the last
     * page on: with 3 pages, page 2 shows done and pages 0 and 1 show next.
     */
    private fun stateFor(position: Int) = OnboardingViewState(
        context.getString(if (position == 0) R.string.ribbon_onboarding_skip else R.string.ribbon_onboarding_back),
        context.getString(if (position >= pageCount - 1) R.string.ribbon_onboarding_done else R.string.ribbon_onboarding_next)
    )
}
