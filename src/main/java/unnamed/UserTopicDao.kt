/*
 * Room DAO for the userTopics table. It can read all rows, delete all rows, or insert a list.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface UserTopicDao {
    @Query("SELECT * FROM userTopics")
    fun getAll(): Single<List<UserTopicEntity?>?>?

    @Query("DELETE FROM userTopics")
    fun deleteAll()

    /**
     * A row whose key already exists is replaced, and the insert does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(topics: List<UserTopicEntity>)
}
