/*
 * A singleton factory that plugs notification types into ContentSourceFactoryBase, which receives
 * the content cache. Each hook builds a new object from the injected dependencies and ignores its
 * key and cache arguments.
 */
package unnamed

import com.weldara.base.data.persistance.HuubDatabase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationContentSourceFactory @Inject internal constructor(
    contentCache: FileStore,
    private val huubDatabase: HuubDatabase,
    private val rxHuubServiceAPIStub: RxServiceApiStub,
    private var appContextFactory: AppContextFactory,
    private val notificationContentProtoDataMapper: NotificationContentProtoDataMapper
) : ContentSourceFactoryBase<NotificationEntity, FileStore, Any, NotificationContentSource, DataSource>(contentCache) {
    protected override fun createRepository(
        key: String?,
        cache: FileStore
    ): DataSource {
        // The repository is built over the database alone.
        return NotificationRepository(huubDatabase)
    }

    protected override fun createSource(
        key: String?,
        cache: FileStore
    ): DataSource {
        // The source is built from the service API stub, the context factory and the proto mapper.
        return NotificationContentSource(
            rxHuubServiceAPIStub,
            appContextFactory,
            notificationContentProtoDataMapper
        )
    }
}
