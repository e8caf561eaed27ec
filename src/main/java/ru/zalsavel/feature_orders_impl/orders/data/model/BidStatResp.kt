/*
 * Groups two Moshi-parsed count shapes. SummaryResp gives each group an optional title, a count
 * and its status names. StatResp is a flat set of required per-status counts. BidStatResp itself
 * holds no state.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class BidStatResp {

    @JsonClass(generateAdapter = true)
    data class SummaryResp(
        val bid: ComplexStatusInfoResp,
        val canceled: ComplexStatusInfoResp,
        val confirmation: ComplexStatusInfoResp,
        @Json(name = "in_work") val inWork: ComplexStatusInfoResp,
        @Json(name = "payed") val paid: ComplexStatusInfoResp
    ) {
        @JsonClass(generateAdapter = true)
        data class ComplexStatusInfoResp(
            val title: String?,
            val count: Long,
            val statuses: List<String>
        )
    }

    /**
     * The JSON key payed keeps its name here, while SummaryResp maps the same key to paid.
     */
    @JsonClass(generateAdapter = true)
    data class StatResp(
        val assigned: Long,
        val bid: Long,
        val canceled: Long,
        val confirmation: Long,
        val done: Long,
        @Json(name = "in_work") val inWork: Long,
        val payed: Long,
        val refused: Long,
        val rework: Long
    )

}
