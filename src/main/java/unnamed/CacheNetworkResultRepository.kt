package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

public abstract class CacheNetworkResultRepository<DomainT : Any>(
    cacheSessionDataSource: CacheSessionDataSource
) : CacheSessionRepository(cacheSessionDataSource) {
    /**
     * Emits the cached value if there is one, then the refreshed remote value or its error;
     * any failure in between is emitted as an internal error.
     */
    fun <EntityT : Any> createCacheNetworkFlow(
        getFromCache: suspend () -> DomainT?,
        getFromRemote: suspend () -> NetworkResult<EntityT>,
        refreshFromCache: suspend (EntityT) -> DomainT,
    ): Flow<DataResult<DomainT>> = flow {
        // A cached value is emitted first, before the network call. A null cache emits nothing.
        getFromCache()?.let { cacheItems -> emit(DataResult.Success(cacheItems)) }
        // A throw from any of the three lambdas ends the flow with INTERNAL_ERROR, after any
        // cached emission.
        val remoteItems = getFromRemote()
        // NetworkResult variants other than Success and Error emit nothing.
        when (remoteItems) {
            is NetworkResult.Success -> {
                // The emitted value is what refreshFromCache returns, not the raw remote data.
                val refreshedItems = refreshFromCache(remoteItems.data)
                emit(DataResult.Success(refreshedItems))
            }
            is NetworkResult.Error -> emit(DataResult.Error(remoteItems.error))
            else -> Unit
        }
    }.catch { emit(DataResult.Error(ErrorType.INTERNAL_ERROR)) }
}
