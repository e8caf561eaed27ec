package ru.selvotec.core.data.entity

import gd.JsonClass

@JsonClass(generateAdapter = true)
data class CurrencyRes(
    val code: String?,
    val symbol: String?,
)
