/*
 * Moshi-mapped pair of required id and name strings.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdNameResp(
    val id: String,
    val name: String
)
