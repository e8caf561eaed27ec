/*
 * Top-level response grouping four nested objects, messages, sync, changes and abilities, all of
 * them non-null.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelfEmploymentRes(
    val messages: MessageRes,
    val sync: SyncRes,
    val changes: ChangesRes,
    val abilities: AbilitiesRes,
)
