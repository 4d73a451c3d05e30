package com.weldara.base.data.persistance

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import unnamed.ArticleDao
import unnamed.ArticleEntity
import unnamed.Channel
import unnamed.ConfigEntity
import unnamed.NotificationEntity
import unnamed.RefreshTimeEntity
import unnamed.UserTopicDao
import unnamed.UserTopicEntity

/**
 * The app's own database: notifications, notification channels, cached articles and the user's
 * topics. One instance is built by the app's Dagger graph (NotificationsModule).
 */
@Database(
    entities = [
        NotificationEntity::class,
        Channel::class,
        ArticleEntity::class,
        RefreshTimeEntity::class,
        UserTopicEntity::class,
        ConfigEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO of this database.
 */
@TypeConverters(HuubDatabase.Converters::class)
abstract class HuubDatabase : RoomDatabase() {

    abstract fun notificationDao(): NotificationDao

    abstract fun channelDao(): ChannelDao

    abstract fun articleDao(): ArticleDao

    abstract fun userTopicDao(): UserTopicDao

    abstract fun appConfigurationDao(): AppConfigurationDao

    /** Lists of ids are stored as one text column, one id per line. */
    class Converters {
        @TypeConverter
        fun fromIds(ids: List<String>?): String? = ids?.joinToString("\n")

        @TypeConverter
        fun toIds(text: String?): List<String>? = text?.let { if (it.isEmpty()) emptyList() else it.split("\n") }
    }

    companion object {
        /**
         * This is the file name Room opens; NotificationsModule builds the database with it.
         */
        const val NAME = "huub.db"
    }
}
