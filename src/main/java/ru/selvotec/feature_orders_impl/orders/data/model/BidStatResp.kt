/*
 * Groups two JSON shapes for bid statistics: a per-status summary with titles and status lists,
 * and flat counters per status.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The outer class has no members and only serves as a namespace for the two nested types.
 */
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
            val statuses: List<String>,
        )
    }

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
