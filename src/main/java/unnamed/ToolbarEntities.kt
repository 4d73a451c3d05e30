package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter

/* The tables of ToolbarDatabase. */

/** An app of the apps tab, in tab order. */
@Entity data class PrimaryEntity(@PrimaryKey val packageName: String, val name: String, val iconUrl: String, val badgeUrl: String, val position: Int)

/** A news item of the news tab, in feed order. */
@Entity data class SecondaryEntity(
    @PrimaryKey val id: String, val title: String, val category: String, val url: String, val imageUrl: String,
    val publisher: String, val publisherLogoUrl: String, val sponsored: Boolean, val position: Int
)

/** An hour of the weather tab's forecast. */
@Entity data class TertiaryEntity(@PrimaryKey val position: Int, val time: String, val temperature: Int, val iconUrl: String)

/** The weather tab's current conditions (one row). */
@Entity data class QuaternaryEntity(
    @PrimaryKey val id: Int = 0, val city: String, val country: String, val description: String,
    val temperature: Int, val iconUrl: String, val alert: String
)

/** An editors' choice app of the apps settings. */
@Entity data class QuinaryEntity(@PrimaryKey val packageName: String, val name: String, val iconUrl: String, val position: Int)

/** A tab of the sticky notification. */
@Entity data class SenaryEntity(@PrimaryKey val type: String, val title: String, val position: Int)

/** A news topic the user subscribed to. */
@Entity data class SeptenaryEntity(@PrimaryKey val topic: String)

/** A search trend. */
@Entity data class OctonaryEntity(@PrimaryKey val query: String, val position: Int)

/** The onboarding configuration (one row). */
@Entity data class NonaryEntity(@PrimaryKey val id: Int = 0, val searchProvider: String, val pages: List<String>)

/** A settings link by key. */
@Entity data class DenaryEntity(@PrimaryKey val key: String, val url: String)

/* Tables that no query of the SDK reads yet: a key and its value each. */
@Entity data class UndenaryEntity(@PrimaryKey val key: String, val value: String)
/**
 * Each of these is keyed by its key, so a second row with the same key collides with the first.
 */
@Entity data class DuodenaryEntity(@PrimaryKey val key: String, val value: String)
@Entity data class TredenaryEntity(@PrimaryKey val key: String, val value: String)
@Entity data class QuattuordenaryEntity(@PrimaryKey val key: String, val value: String)
@Entity data class QuindenaryEntity(@PrimaryKey val key: String, val value: String)

/**
 * Stores a string list as one newline-joined column, e.g. ["a", "b"] is stored as "a\nb".
 */
class Converters {
    // An element holding a newline is split in two when read back, and [""] comes back as an empty
    // list.
    @TypeConverter
    fun fromList(values: List<String>): String = values.joinToString("\n")

    // The empty string maps to an empty list, because "".split("\n") would give [""].
    @TypeConverter
    fun toList(value: String): List<String> = if (value.isEmpty()) emptyList() else value.split("\n")
}
