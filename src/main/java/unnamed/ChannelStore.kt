/*
 * Contract for saving channel ConfigHash values and observing the stored list.
 */
package unnamed

import io.reactivex.Observable

interface ChannelStore {
    fun saveChannel(config: ConfigHash)
    fun observeChannels(): Observable<List<ConfigHash>>
}
