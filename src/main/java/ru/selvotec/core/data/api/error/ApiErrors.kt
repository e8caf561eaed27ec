package ru.selvotec.core.data.api.error

import com.squareup.moshi.Moshi
import retrofit2.HttpException

/**
 * The message of a failed call: the server's error body ({"error":"..."} or {"error":{"title","detail",...}}),
 * else null.
 */
fun Throwable.apiErrorMessage(moshi: Moshi): String? {
    val body = (this as? HttpException)?.response()?.errorBody()?.string() ?: return null
    val qualified = runCatching {
        moshi.adapter(ApiErrorWrapperResp.QualifiedApiErrorResp::class.java).fromJson(body)?.error
    }.getOrNull()
    if (qualified != null) return qualified.detail ?: qualified.title
    return runCatching { moshi.adapter(ApiErrorWrapperResp.SimpleApiErrorResp::class.java).fromJson(body)?.error }.getOrNull()
}
