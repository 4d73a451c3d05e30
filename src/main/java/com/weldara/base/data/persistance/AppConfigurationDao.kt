package com.weldara.base.data.persistance

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single
import unnamed.ConfigEntity

/** The cached app configurations; getByKey fails when the key is not cached. */
@Dao
interface AppConfigurationDao {

    /**
     * key is an SQL keyword, so the column name is backquoted.
     */
    @Query("SELECT * FROM app_configuration WHERE `key` = :key")
    fun getByKey(key: String): Single<ConfigEntity>

    @Query("SELECT * FROM app_configuration")
    fun getAll(): Single<List<ConfigEntity>>

    /**
     * REPLACE means a row that clashes with a cached one overwrites it; cached rows absent from
     * the list stay.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<ConfigEntity>)
}
