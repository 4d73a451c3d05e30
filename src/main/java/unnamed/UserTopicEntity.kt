package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A topic the user follows (UserTopicDao). */
@Entity(tableName = "userTopics")
data class UserTopicEntity(
    @PrimaryKey val id: String,
    val name: String
)
