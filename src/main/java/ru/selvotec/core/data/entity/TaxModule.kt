package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

/**
 * A module item that carries a required BigDecimal value beside the title, is_active and type
 * properties it overrides from ModuleItem.
 */
@JsonClass(generateAdapter = true)
data class TaxModule(
    override val title: String?,
    @Json(name = "is_active")
    override val isActive: Boolean,
    override val type: String,
    val value: BigDecimal
) : ModuleItem
