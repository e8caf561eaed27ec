/*
 * Holds contractor settings: required lists of professions and schedule dates as value/title
 * entries, plus a required ChoiceDto.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ValueTitleResp

@JsonClass(generateAdapter = true)
data class ContractorSettingsResp(
        val professions: List<ValueTitleResp>,
        @Json(name = "schedule_dates") val scheduleDates: List<ValueTitleResp>,
        val choice: ChoiceDto)
