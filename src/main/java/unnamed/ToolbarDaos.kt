/*
 * Room DAOs for the toolbar tables. Every insert uses REPLACE, so a row whose primary key already
 * exists is overwritten rather than failing. List queries return rows sorted by their stored
 * position, and callers clear a table before re-inserting a fresh list.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PrimaryDao {
    /**
     * Returns apps in the positions written at sync time.
     */
    @Query("SELECT * FROM PrimaryEntity ORDER BY position")
    fun getAll(): List<PrimaryEntity>

    /**
     * REPLACE overwrites a row with the same packageName.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<PrimaryEntity>)

    @Query("DELETE FROM PrimaryEntity")
    fun clear()
}

@Dao
interface SecondaryDao {
    @Query("SELECT * FROM SecondaryEntity ORDER BY position")
    fun getAll(): List<SecondaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<SecondaryEntity>)

    @Query("DELETE FROM SecondaryEntity")
    fun clear()
}

@Dao
interface TertiaryDao {
    @Query("SELECT * FROM TertiaryEntity ORDER BY position")
    fun getAll(): List<TertiaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<TertiaryEntity>)

    @Query("DELETE FROM TertiaryEntity")
    fun clear()
}

/**
 * Has no clear and no ordering, as the table holds one row with id 0 that each insert replaces.
 */
@Dao
interface QuaternaryDao {
    @Query("SELECT * FROM QuaternaryEntity")
    fun getAll(): List<QuaternaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<QuaternaryEntity>)
}

@Dao
interface QuinaryDao {
    @Query("SELECT * FROM QuinaryEntity ORDER BY position")
    fun getAll(): List<QuinaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<QuinaryEntity>)

    @Query("DELETE FROM QuinaryEntity")
    fun clear()
}

/**
 * Declares no queries; its table is not read or written through this DAO.
 */
@Dao
interface SenaryDao

@Dao
interface SeptenaryDao

@Dao
interface OctonaryDao

@Dao
interface NonaryDao

@Dao
interface DenaryDao

