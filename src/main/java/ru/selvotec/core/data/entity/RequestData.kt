/*
 * Response that carries a nullable id on top of the fields inherited from DataWithErrorCode.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestData(
	@Json(name = "id")
	val id: Long?
) : DataWithErrorCode()
