/*
 * Reads and writes the apps settings through the toolbar database and the gRPC toolbar API.
 * editorsChoice hands createCacheNetworkFlow three steps: read the stored list, fetch from the API
 * unless the fetch strategy skips, and on success replace the stored list and read it back. The
 * slots live in a separate table. setSlots writes them locally first and then sends their package
 * names to the API, with each call carrying the session token.
 */
package unnamed

import com.lanvora.toolbar.sdk.data.cache.room.ToolbarDatabase
import io.grpc.StatusException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

/** The stored editors' choice of the apps settings; null while none is stored. */
class AppsSettingsLocalDataSource @Inject constructor(
    private val database: ToolbarDatabase,
    @Named("io") private val io: CoroutineDispatcher
) : LocalDataSource {
    override suspend fun getData(): List<AppModel>? = withContext(io) {
        // ifEmpty turns an empty table into null, so no rows reads the same as nothing stored.
        database.getQuinaryDao().getAll().map { AppModel(it.packageName, it.name, it.iconUrl) }.ifEmpty { null }
    }
}

/** The apps settings: the editors' choice (stored, then fetched when the throttle allows) and the apps tab's slots. */
class AppsSettingsRepository @Inject constructor(
    session: CacheSessionDataSource,
    private val api: Provider<ToolbarServiceAPICoroutineStub>,
    private val database: ToolbarDatabase,
    private val localDataSource: AppsSettingsLocalDataSource,
    private val fetchStrategy: FetchStrategy,
    @Named("io") private val io: CoroutineDispatcher
) : CacheNetworkResultRepository<List<AppModel>>(session) {
    fun editorsChoice(): Flow<DataResult<List<AppModel>>> = createCacheNetworkFlow<List<AppDto>>(
        { localDataSource.getData() },
        {
            // When the strategy declines, no request is made and Skipped is returned.
            if (!fetchStrategy.shouldFetch()) NetworkResult.Skipped
            else try {
                // api is a Provider, so the stub is fetched on every call, and token(stub) obtains
                // the session token using that same stub.
                val stub = api.get()
                NetworkResult.Success(stub.getAppsSettingsConfiguration(GetAppsSettingsConfigurationRequest(token(stub))).editorsChoice)
            } catch (e: StatusException) {
                NetworkResult.Error(ErrorType.NETWORK_ERROR)
            }
        },
        { apps ->
            withContext(io) {
                // Clear and insert run in one transaction, so a reader never sees a half-replaced
                // table. The index i keeps the server's order.
                database.runInTransaction {
                    database.getQuinaryDao().clear()
                    database.getQuinaryDao().insert(apps.mapIndexed { i, app -> QuinaryEntity(app.packageName, app.name, app.iconUrl, i) })
                }
            }
            // Reads the stored rows back, so the list passed on is mapped the same way as the
            // cached one. orEmpty covers an empty fetch, which reads back as null.
            localDataSource.getData().orEmpty()
        }
    )

    suspend fun getSlots(): List<AppModel> = withContext(io) {
        database.getPrimaryDao().getAll().map { AppModel(it.packageName, it.name, it.iconUrl) }
    }

    /** Stores the apps tab's new apps and tells the API, so that the next sync keeps them. */
    suspend fun setSlots(apps: List<AppModel>) {
        withContext(io) {
            database.runInTransaction {
                database.getPrimaryDao().clear()
                // Each slot stores its position i, and the fourth field is written as an empty
                // string.
                database.getPrimaryDao().insert(apps.mapIndexed { i, app -> PrimaryEntity(app.packageName, app.name, app.iconUrl, "", i) })
            }
        }
        // Runs after the local write, so the new slots stay stored even if this call throws. A
        // StatusException reaches the caller.
        val stub = api.get()
        stub.setApps(SetAppsRequest(token(stub), apps.map { it.packageName }))
    }
}
