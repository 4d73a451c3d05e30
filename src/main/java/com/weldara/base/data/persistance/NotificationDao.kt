package com.weldara.base.data.persistance

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe
import unnamed.NotificationEntity

@Dao
interface NotificationDao {

    /** Completes empty when no notification has the id. */
    @Query("SELECT * FROM notifications WHERE id = :id")
    fun findById(id: String): Maybe<NotificationEntity>

    /**
     * REPLACE means a notification with an id already stored overwrites it. The return value is
     * the row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntity(notification: NotificationEntity): Long

    /** Room inserts no null row: a null notification fails like any other bad insert. */
    fun insert(notification: NotificationEntity?): Long = insertEntity(requireNotNull(notification))

    /**
     * If no notification has the id, nothing is deleted and no error follows.
     */
    @Query("DELETE FROM notifications WHERE id = :id")
    fun delete(id: String)
}
