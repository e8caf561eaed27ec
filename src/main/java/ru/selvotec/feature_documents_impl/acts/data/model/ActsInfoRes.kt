/*
 * Counts of acts per status read from JSON; @JsonClass has Moshi generate the adapter, and each
 * count is null when absent or null.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActsInfoRes(
    val cancelled: Int?,
    val done: Int?,
    @Json(name = "in_processing") val inProcessing: Int?,
    @Json(name = "pending_company_signature") val pendingCompanySignature: Int?,
    @Json(name = "pending_employee_signature") val pendingEmployeeSignature: Int?,
)
