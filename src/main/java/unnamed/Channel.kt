/*
 * Room stores each channel as one row of "channels". The three delivery configs are embedded as
 * column groups prefixed sms_, email_ and push_, so a null config leaves its group's columns null.
 */
package unnamed

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A notification channel as stored in the app database. */
@Entity(tableName = "channels")
data class Channel(
    @PrimaryKey val id: String,
    val groupId: String,
    val name: String,
    val description: String,
    val enabled: Boolean,
    val priority: Int,
    @Embedded(prefix = "sms_") val smsConfig: SmsConfig?,
    @Embedded(prefix = "email_") val emailConfig: EmailConfig?,
    @Embedded(prefix = "push_") val pushConfig: PushConfig?
)

data class PushConfig(val enabled: Boolean, val topic: String)

data class EmailConfig(val enabled: Boolean)

data class SmsConfig(val enabled: Boolean, val ids: List<String>)
