/*
 * Tax binding response: nullable binding_id plus DataWithErrorCode's error fields.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxData(
    @Json(name = "binding_id")
    val bindingId: Long?
) : DataWithErrorCode()
