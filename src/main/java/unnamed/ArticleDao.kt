/*
 * Room access for articles grouped by category and for each category's refresh-time record;
 * replaceArticles runs the delete, insert and refresh-time write in one transaction, so readers
 * never see a half-replaced category.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Single

@Dao
interface ArticleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArticles(articles: List<ArticleEntity>)

    @Query("delete from articles where categoryId = :categoryId")
    fun deleteArticles(categoryId: String)

    @Query("select * from articles where categoryId = :categoryId")
    fun getArticles(categoryId: String): Single<List<ArticleEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRefreshTime(refreshTimeEntity: RefreshTimeEntity)

    @Query("select * from `articles_refresh_time` where categoryId = :categoryId")
    fun getRefreshTime(categoryId: String): RefreshTimeEntity

    @Transaction
    fun replaceArticles(articles: List<ArticleEntity>, refreshTimeEntity: RefreshTimeEntity) {
        // Only rows whose categoryId matches the refresh record are deleted. With REPLACE, an
        // inserted article that shares a primary key with a remaining row overwrites that row.
        val categoryId = refreshTimeEntity.categoryId
        deleteArticles(categoryId)
        insertArticles(articles)
        insertRefreshTime(refreshTimeEntity)
    }
}
