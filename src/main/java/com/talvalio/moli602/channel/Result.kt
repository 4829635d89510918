package com.talvalio.moli602.channel

/**
 * A generic class that holds a value with its loading status.
 */
sealed class Result<out T:Any> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val error: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()

    /**
     * Error prints only the exception message, not its type; Loading, a singleton, matches by
     * equality.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "success:$data"
            is Error -> "error:${error.message}"
            Loading -> "Result.loading"
        }
    }
}
