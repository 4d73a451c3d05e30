package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/** One app configuration entry as cached in the database: [value] is its JSON text. */
@Entity(tableName = "app_configuration")
data class ConfigEntity(@PrimaryKey val key: String, val value: String) {

    /**
     * Unknown keys in the stored JSON are ignored. Malformed JSON or a missing required field
     * throws.
     */
    fun <T> decode(deserializer: DeserializationStrategy<T>): T = json.decodeFromString(deserializer, value)

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
    }
}
