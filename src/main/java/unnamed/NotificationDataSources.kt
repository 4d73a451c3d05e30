package unnamed

import io.reactivex.Observable

/** Where a notification's content is read from: the app database or the remote server. */
interface DataSource {
    /**
     * One notification by id, as a stream.
     */
    fun getNotificationById(id: String): Observable<NotificationEntity>
}

/** The app database's notifications, read and written by id. */
interface NotificationRepositoryContract : DataSource {
    fun deleteById(notificationId: String): Observable<Unit>
    fun updateNotification(notificationId: String, title: String?, message: String?): Observable<NotificationEntity>
    /**
     * Both the argument and the emitted value may be null.
     */
    fun saveNotification(notification: NotificationEntity?): Observable<NotificationEntity?>
}

/** A repository of one kind of notification [T]. */
abstract class BaseNotificationRepository<T> {
    abstract fun getNotificationById(id: String): Observable<T>
    abstract fun saveNotification(notification: T?): Observable<T?>
}

/** The two sources of one content type: the local repository and the remote source. */
abstract class ContentSourceFactoryBase<T, C, K, S : D, D>(private val cache: C) {
    protected abstract fun createRepository(key: String?, cache: C): D
    protected abstract fun createSource(key: String?, cache: C): D

    /** The source that reads what the app has stored. */
    fun repository(key: String?): D = createRepository(key, cache)

    /** The source that reads the remote server. */
    fun source(key: String?): D = createSource(key, cache)
}
