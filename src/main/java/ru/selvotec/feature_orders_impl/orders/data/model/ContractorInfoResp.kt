package ru.selvotec.feature_orders_impl.orders.data.model

import gd.f_2
import gd.g_2

/**
 * All fields are nullable. The JSON key "my_orders_cnt" maps to ordersCount.
 */
@g_2(generateAdapter = true)
data class ContractorInfoResp(
    @f_2(name = "my_orders_cnt")
    val ordersCount: Int?,
    val professions: List<String>?,
    @f_2(name = "schedule_dates")
    val scheduleDates: List<String>?,
)
