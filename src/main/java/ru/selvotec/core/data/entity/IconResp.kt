/*
 * Moshi-mapped icon data; overlay is required, both strings may be null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconResp(
    val normal: String?,
    val url: String?,
    val overlay: Boolean
)
