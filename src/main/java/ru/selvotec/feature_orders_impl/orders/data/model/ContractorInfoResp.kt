/*
 * Contractor data read from JSON: my_orders_cnt becomes ordersCount, plus lists of professions and
 * schedule dates, all nullable.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractorInfoResp(
    @Json(name = "my_orders_cnt")
    val ordersCount: Int?,
    val professions: List<String>?,
    @Json(name = "schedule_dates")
    val scheduleDates: List<String>?,
)
