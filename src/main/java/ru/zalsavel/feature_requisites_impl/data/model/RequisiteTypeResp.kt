package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonClass

/** Requisite type descriptor embedded in each [RequisiteResp]. */
@JsonClass(generateAdapter = true)
data class RequisiteTypeResp(
    val id: Int,
    val slug: String?,
    val title: String?,
)
