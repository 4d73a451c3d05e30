/*
 * Room-backed notification repository whose methods wrap NotificationDao calls in Rx Observables.
 * For delete and save, the DAO call runs inside fromCallable, so it executes on subscribe rather
 * than when the method is called. A thrown exception then reaches the subscriber as onError.
 */
package unnamed

import com.weldara.base.data.persistance.HuubDatabase
import io.reactivex.Observable

class NotificationRepository(private val huubDatabase: HuubDatabase) :
    BaseNotificationRepository<NotificationEntity>(),
    NotificationRepositoryContract {

    /**
     * The DAO's result is converted with toObservable, so what is emitted depends on the DAO's
     * reactive type.
     */
    override fun getNotificationById(id: String): Observable<NotificationEntity> =
        huubDatabase
            .notificationDao()
            .findById(id)
            .toObservable()

    override fun deleteById(notificationId: String): Observable<Unit> =
        Observable.fromCallable {
            deleteNotification(notificationId)
        }

    override fun updateNotification(notificationId: String, title: String?, message: String?): Observable<NotificationEntity> {
        return Observable.error(RuntimeException("Not Implemented"))
    }

    /**
     * The row id returned by the insert is dropped by passThroughEntity, which emits the same
     * notification object that was passed in.
     */
    override fun saveNotification(notification: NotificationEntity?): Observable<NotificationEntity?> {
        return Observable.fromCallable {
            insertAndGetId(notification)
        }.map {
            passThroughEntity(notification, it)
        }
    }

    private fun insertAndGetId(notification: NotificationEntity?) : Long {
        return huubDatabase
            .notificationDao()
            .insert(notification)
    }

    private fun passThroughEntity(notification: NotificationEntity?, id: Long): NotificationEntity? {
        return notification
    }

    private fun deleteNotification(notificationId: String) {
        huubDatabase.notificationDao().
                delete(notificationId)
    }
}
