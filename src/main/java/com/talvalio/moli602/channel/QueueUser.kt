package com.talvalio.moli602.channel

import com.talvalio.moli602.bean.SlugBean
import com.ma.s602.sdk.entiy.S6User
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

class QueueUser {
    val channel = ConflatedBroadcastChannel<S6User>()

    /**
     * Only the latest user is handled: a newer one cancels the login still in flight, and a user
     * equal to the previous is skipped.
     */
    @ExperimentalCoroutinesApi
    val userFlow: Flow<Result<SlugBean>> = channel.asFlow().distinctUntilChanged().transformLatest { user ->
        emit(Result.Loading)
        val result = try {
            val serverToken = awaitServerLoginResult(user.userId, user.token)
            Result.Success(serverToken)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(e)
        }
        emit(result)
    }
}
