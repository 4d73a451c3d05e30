package unnamed

import android.content.Context
import javax.inject.Inject

/** The notifications' content cache (FileBackedStore) that NotificationContentSourceFactory holds. */
interface FileStore

/**
 * A store of [T] in the app's files, with the serializer, file manager and executor it works with.
 * Nothing in the app reads or writes through it yet, so it holds them and no more.
 */
abstract class BaseStore<T>(
    protected val context: Context,
    protected val serializer: Serializer,
    protected val fileManager: FileManager,
    protected val executor: ThreadExecutor
)

/**
 * These hold no state and only exist to be injected into BaseStore.
 */
class Serializer @Inject constructor()

class FileManager @Inject constructor()

class ThreadExecutor @Inject constructor()
