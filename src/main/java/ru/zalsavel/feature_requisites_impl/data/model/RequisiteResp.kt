/*
 * One requisite entry. Id, type, availability, the default flag and the nested details are
 * required, while description, display_name and icon may be null or absent.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.IconResp

@JsonClass(generateAdapter = true)
data class RequisiteResp(
    val id: Long,
    val description: String?,
    @Json(name = "display_name") val requisiteName: String?,
    val type: RequisiteTypeResp,
    @Json(name = "is_available") val available: Boolean,
    val icon: IconResp?,
    val requisite: RequisiteDetailsResp,
    @Json(name = "is_default") val default: Boolean,
)
