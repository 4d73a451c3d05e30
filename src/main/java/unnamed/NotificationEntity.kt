package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One notification as the app stores it. */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey val id: String,
    val title: String?,
    val message: String?,
    val link: String?,
    val timestamp: Long
)
