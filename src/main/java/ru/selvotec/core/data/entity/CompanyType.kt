package ru.selvotec.core.data.entity

import gd.Json
import gd.JsonClass

/**
 * id is required, while title may be absent or JSON null.
 */
@JsonClass(generateAdapter = true)
data class CompanyType(
    @Json(name = "id") val id: Long,
    @Json(name = "title") val title: String?,
)
