package ru.selvotec.feature_documents_impl.payslips.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** How many of the user's payslips are not read yet. */
@JsonClass(generateAdapter = true)
data class PayslipsInfoRes(
    @Json(name = "not_read_count") val notReadCount: Int,
)
