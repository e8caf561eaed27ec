/*
 * Wraps a single StatusRes parsed from the JSON key status.
 */
package ru.zalsavel.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageRes(
    val status: StatusRes
)
