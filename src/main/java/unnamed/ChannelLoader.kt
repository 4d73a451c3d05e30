/*
 * Reads the stored channel list from the local database through its channel DAO, returned as an Rx
 * Single.
 */
package unnamed

import com.weldara.base.data.persistance.HuubDatabase

import io.reactivex.Single

import javax.inject.Inject

class ChannelLoader @Inject constructor(
        private val huubDatabase: HuubDatabase
) {
    fun loadChannels(): Single<List<Channel>> {
        return huubDatabase.channelDao().getChannels()
    }
}
