/*
 * Bundles the notification switch, channel entries and group entries into Params. It then hands
 * them to the item repository and returns the repository's Observable unchanged.
 */
package unnamed

import io.reactivex.Observable

import javax.inject.Inject

class NotificationUpdater @Inject constructor(
        private val repository: ItemRepository
) {
    data class Params(
            val notificationEnabled: Boolean,
            val notificationChannels: List<NotificationChannelEntry>,
            val notificationGroups: List<NotificationGroupEntry>
    )

    fun updateNotifications(params: Params): Observable<Unit> {
        return repository.updateNotifications(params.notificationEnabled, params.notificationChannels, params.notificationGroups)
    }
}
