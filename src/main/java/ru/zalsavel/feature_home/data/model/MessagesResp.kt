/*
 * Holds three optional strings, read from the JSON keys deposit, withdraw and transfer.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesResp(
    val deposit: String?,
    val withdraw: String?,
    val transfer: String?
)
