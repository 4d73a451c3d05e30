package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached article of one category (ArticleDao). */
@Entity(tableName = "articles")
data class ArticleEntity(
    @PrimaryKey val id: String,
    val categoryId: String,
    val title: String,
    val link: String
)

/** When a category's articles were last replaced. */
@Entity(tableName = "articles_refresh_time")
data class RefreshTimeEntity(
    @PrimaryKey val categoryId: String,
    val refreshedAt: Long
)
