/*
 * Describes one payslip read from JSON: its id, owning agent, and the covered year and month,
 * which come from snake_case keys.
 */
package ru.selvotec.feature_documents_impl.payslips.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.AgentRes

@JsonClass(generateAdapter = true)
data class PayslipRes(
    val id: String,
    val agent: AgentRes,
    @Json(name = "period_year") val periodYear: Int,
    @Json(name = "period_month") val periodMonth: Int
)
