/*
 * Moshi model with two lists of value–title pairs, read from "professions" and "schedule_dates",
 * plus a required choice object.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.ValueTitleResp

@JsonClass(generateAdapter = true)
internal data class ContractorSettingsResp(
    val professions: List<ValueTitleResp>,
    @Json(name = "schedule_dates")
    val scheduleDates: List<ValueTitleResp>,
    val choice: ChoiceDto,
)
