/*
 * Response that carries a nullable binding_id on top of the fields inherited from
 * DataWithErrorCode.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxData(
	@Json(name = "binding_id")
	val bindingId: Long?
) : DataWithErrorCode()
