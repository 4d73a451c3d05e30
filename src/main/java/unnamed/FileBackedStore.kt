/*
 * File-backed store for NotificationEntity values; all behaviour comes from BaseStore, which
 * receives the injected dependencies unchanged.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileBackedStore @Inject constructor(
    context: Context,
    serializer: Serializer,
    fileManager: FileManager,
    executor: ThreadExecutor
) : BaseStore<NotificationEntity>(context, serializer, fileManager, executor),
    FileStore
