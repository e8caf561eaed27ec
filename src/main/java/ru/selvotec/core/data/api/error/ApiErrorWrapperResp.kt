/*
 * Two shapes of an error body under the same error key: a plain string, or a nested ApiErrorResp
 * object.
 */
package ru.selvotec.core.data.api.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed interface ApiErrorWrapperResp {

    @JsonClass(generateAdapter = true)
    data class SimpleApiErrorResp(
        @Json(name = "error") val error: String,
    ) : ApiErrorWrapperResp

    @JsonClass(generateAdapter = true)
    data class QualifiedApiErrorResp(
        @Json(name = "error") val error: ApiErrorResp,
    ) : ApiErrorWrapperResp

}
