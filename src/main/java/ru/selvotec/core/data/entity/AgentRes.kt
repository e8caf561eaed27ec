/*
 * Holds an agent's required string id and its optional name.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgentRes(
    val id: String,
    val name: String?
)
