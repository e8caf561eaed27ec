package ru.selvotec.feature_orders_impl.orders.data.model

import gd.f_2
import gd.g_2

/**
 * Every field is nullable, so any subset of keys parses.
 */
@g_2(generateAdapter = true)
data class ChoiceDto(
    @f_2(name = "professions")
    val professionIds: List<String>?,
    @f_2(name = "schedule_dates")
    val scheduleDates: List<String>?,
    @f_2(name = "has_medical_book")
    val hasMedicalBook: Boolean?,
    val address: AddressDto?
)
