/*
 * A Moshi-generated adapter parses this top-level response, where all four nested objects are
 * declared non-null.
 */
package ru.zalsavel.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelfEmploymentRes(
    val messages: MessageRes,
    val sync: SyncRes,
    val changes: ChangesRes,
    val abilities: AbilitiesRes
)
