package unnamed

enum class ErrorType { NETWORK_ERROR, INTERNAL_ERROR }

sealed class DataResult<out T> {
    data class Success<T>(val data: T) : DataResult<T>()
    data class Error(val error: ErrorType) : DataResult<Nothing>()
}

/**
 * Unlike DataResult, this can be Skipped: no request was made, and no error applies.
 */
sealed class NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    data class Error(val error: ErrorType) : NetworkResult<Nothing>()

    /** The fetch was not made (the fetch strategy said no): only the cache counts. */
    object Skipped : NetworkResult<Nothing>()
}
