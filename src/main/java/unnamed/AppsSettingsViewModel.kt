/*
 * Holds the apps settings screen's state. The slots and the editors' choice list are kept in
 * fields, and render rebuilds the whole AppsSettingsState from them after every change. The slots
 * load once at start, and then every editors' choice result triggers a new render. Errors and app
 * openings go out once each through a buffered channel. Every slot change goes through save, which
 * updates the screen at once and then stores the slots and calls the API in the background.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

data class AppsSettingsState(val items: List<ItemModel> = emptyList(), val editorsChoice: List<AppsSettingsItemModel> = emptyList())

/** The apps tab's slots (picked from the editors' choice, removed, reordered) and the editors' choice list. */
class AppsSettingsViewModel @Inject constructor(
    private val context: Context,
    private val repository: AppsSettingsRepository,
    private val notificationUtil: NotificationUtil,
    private val actionEventsBus: ActionEventsBus
) : ViewModel() {
    private val mutableState = MutableStateFlow(AppsSettingsState())
    val state: StateFlow<AppsSettingsState> = mutableState
    /**
     * Buffered, so sends do not suspend while no collector is listening. receiveAsFlow hands each
     * effect to one collector only.
     */
    private val effects = Channel<SideEffect>(Channel.BUFFERED)
    val sideEffects: Flow<SideEffect> = effects.receiveAsFlow()
    private var slots = emptyList<AppModel>()
    private var editorsChoice = emptyList<AppModel>()
    /**
     * Kept only in memory, so the banner is shown again in a new view model.
     */
    private var bannerClosed = false

    init {
        viewModelScope.launch {
            // The slots render before the editors' choice is collected, so the preview is filled
            // first.
            slots = repository.getSlots()
            render()
            repository.editorsChoice().collect { result ->
                when (result) {
                    is DataResult.Success -> editorsChoice = result.data
                    is DataResult.Error -> effects.send(SideEffect.ShowError(result.error))
                }
                render()
            }
        }
    }

    fun onItemsSwapped(first: ItemModel, second: ItemModel) {
        // Slots are found by app equality. An Empty slot gives indexOf(null) = -1, so a swap
        // involving a free slot is ignored. Example: with slots [a, b, c], swapping b and a gives
        // from = 1, to = 0 and the result [b, a, c].
        val from = slots.indexOf((first as? ItemModel.Recommended)?.app)
        val to = slots.indexOf((second as? ItemModel.Recommended)?.app)
        if (from >= 0 && to >= 0) save(slots.toMutableList().apply { this[from] = slots[to]; this[to] = slots[from] })
    }

    /**
     * The minus operator removes the first equal app, the list shrinks, and render pads it with
     * Empty slots.
     */
    fun onItemRemoved(item: ItemModel.Recommended) = save(slots - item.app)

    fun onItemClicked(item: ItemModel) {
        if (item is ItemModel.Recommended) onAppClicked(item.app)
    }

    fun onAppClicked(app: AppModel) {
        actionEventsBus.post(app)
        // trySend does not suspend. If the buffer is full, this effect is dropped.
        effects.trySend(SideEffect.OpenApp(app.packageName))
    }

    /** Adds the app to a free slot, or takes it out when it has one. */
    fun onAppSelected(app: AppModel) = when {
        // Example with SLOTS = 4: with slots [a, b], selecting c gives [a, b, c], and selecting a
        // gives [b]. Once all four slots are filled, a new app is ignored.
        app in slots -> save(slots - app)
        slots.size < SLOTS -> save(slots + app)
        else -> Unit
    }

    fun onCloseBanner() {
        bannerClosed = true
        render()
    }

    private fun save(apps: List<AppModel>) {
        // Updated before the background write, so the screen changes at once. A failed write
        // leaves the new slots showing and only sends an error.
        slots = apps
        render()
        viewModelScope.launch {
            try {
                repository.setSlots(apps)
                // Runs only if setSlots returned without throwing.
                notificationUtil.refresh()
            } catch (e: io.grpc.StatusException) {
                effects.send(SideEffect.ShowError(ErrorType.NETWORK_ERROR))
            }
        }
    }

    private fun render() {
        // Example: two slots give two Recommended items followed by two Empty ones, and maxOf
        // keeps the padding at zero if the slots outnumber SLOTS. With an empty editors' choice,
        // the list holds at most the banner.
        mutableState.value = AppsSettingsState(
            slots.map { ItemModel.Recommended(it) } + List(maxOf(0, SLOTS - slots.size)) { ItemModel.Empty },
            listOfNotNull(if (bannerClosed) null else AppsSettingsItemModel.Banner(context.getString(R.string.ribbon_appsSettings_banner))) +
                if (editorsChoice.isEmpty()) emptyList() else
                    listOf(AppsSettingsItemModel.Section(context.getString(R.string.ribbon_appsSettings_editorsChoice), editorsChoice)) +
                        editorsChoice.map { AppsSettingsItemModel.SuggestedApp(it, it in slots) }
        )
    }

    companion object {
        const val SLOTS = 4
    }
}
