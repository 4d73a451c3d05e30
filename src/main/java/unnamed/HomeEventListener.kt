package unnamed

/** What the home screen's onboarding, error screen and message bar tell the home activity. */
interface HomeEventListener : NewsPageListener {
    fun onOnboardingShown()

    fun setOnboardingListeners(doneCallback: () -> Unit, skipCallback: () -> Unit)

    fun clearOnboardingDoneListener()

    fun onOnboardingDismissed()

    fun onOnboardingSkipped()

    fun onRetry()

    /**
     * Carries the bar's new message and visibility.
     */
    fun onBlueBarStateChanged(blueBarState: BlueBarState)
}
