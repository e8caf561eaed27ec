package ru.selvotec.core.data.entity

import gd.Json
import gd.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class CostRes(
    val value: BigDecimal,
    @Json(name = "currency")
    val currency: CurrencyRes,
)
