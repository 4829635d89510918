/*
 * Turns users pushed into a conflated broadcast channel into a stream of login results. Each new
 * distinct user emits Loading, then Success with the server's SlugBean or Error. The server call
 * is a suspending function that wraps an OkGo callback in a cancellable coroutine and resumes it
 * with the data or an exception. Because transformLatest is used, a newer user cancels the block
 * still waiting on the previous user's result.
 */
package com.talvalio.moli602.channel

import com.google.gson.Gson
import com.talvalio.moli602.MyApp
import com.talvalio.moli602.util.readIniValue
import com.talvalio.moli602.bean.Sdk602User
import com.talvalio.moli602.bean.SlugBean
import com.ma.s602.sdk.entiy.S6User
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import com.talvalio.moli602.http.JsonCallback
import com.talvalio.moli602.http.LzyResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class QueueUser {
    /**
     * Conflated, so only the latest user is held, and each new collector of userFlow starts from
     * that value.
     */
    val channel = ConflatedBroadcastChannel<S6User>()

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

suspend fun awaitServerLoginResult(id: String, token: String) = suspendCancellableCoroutine<SlugBean> { continuation ->
    val gson = Gson()
    // Base address comes from the platformApi entry in config.ini, with the user id as the last
    // path segment.
    val url = MyApp.app.readIniValue("config.ini", "platformApi") + "/publisher/sdk/v1/user/slug/$id"
    // Token and id are serialized to JSON and sent as the auth_info form parameter.
    val params = gson.toJson(Sdk602User(token, id))
    OkGo.post<LzyResponse<SlugBean>>(url)
        .tag(url)
        .params("auth_info", params)
        .execute(object : JsonCallback<LzyResponse<SlugBean>>() {
            override fun onError(errorMsg: String?, code: Int) {
                super.onError(errorMsg, code)
                // A null error message becomes an empty exception message.
                continuation.resumeWithException(Exception(errorMsg?:""))
            }

            override fun onSuccess(response: Response<LzyResponse<SlugBean>>?) {
                val data = response?.body()?.data
                // The caller resumes with the data only when body data and an Authorization header
                // are both present; otherwise with the platform's message as an error.
                if (response != null && data != null) {
                    if (response.rawResponse?.headers()?.get("Authorization") != null) {
                        continuation.resume(data)
                        return
                    }
                }
                continuation.resumeWithException(Exception(response?.body()?.msg ?: ""))
            }
        })
}
