/*
 * Reads every row of the channels table as one Single and inserts a list, replacing any row whose
 * primary key already exists.
 */
package com.weldara.base.data.persistance

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import unnamed.Channel

@Dao
interface ChannelDao {

    @Query("SELECT * FROM channels")
    fun getChannels(): Single<List<Channel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(channels: List<Channel>)
}
