package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PrimaryDao {
    @Query("SELECT * FROM PrimaryEntity ORDER BY position")
    fun getAll(): List<PrimaryEntity>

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

@Dao
interface QuaternaryDao {
    @Query("SELECT * FROM QuaternaryEntity")
    fun getAll(): List<QuaternaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<QuaternaryEntity>)

    @Query("DELETE FROM QuaternaryEntity")
    fun clear()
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

@Dao
interface SenaryDao {
    @Query("SELECT * FROM SenaryEntity ORDER BY position")
    fun getAll(): List<SenaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<SenaryEntity>)

    @Query("DELETE FROM SenaryEntity")
    fun clear()
}

@Dao
interface SeptenaryDao {
    @Query("SELECT * FROM SeptenaryEntity")
    fun getAll(): List<SeptenaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<SeptenaryEntity>)

    @Query("DELETE FROM SeptenaryEntity")
    fun clear()
}

@Dao
interface OctonaryDao {
    @Query("SELECT * FROM OctonaryEntity ORDER BY position")
    fun getAll(): List<OctonaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<OctonaryEntity>)

    @Query("DELETE FROM OctonaryEntity")
    fun clear()
}

@Dao
interface NonaryDao {
    @Query("SELECT * FROM NonaryEntity")
    fun getAll(): List<NonaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<NonaryEntity>)

    @Query("DELETE FROM NonaryEntity")
    fun clear()
}

@Dao
interface DenaryDao {
    @Query("SELECT * FROM DenaryEntity")
    fun getAll(): List<DenaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<DenaryEntity>)

    @Query("DELETE FROM DenaryEntity")
    fun clear()
}

