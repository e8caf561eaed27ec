/*
 * Holds an id and name pair read from JSON, either of which may be missing.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionRes(
    val id: String?,
    val name: String?
)
