/*
 * Holds optional plain-text messages for deposit, withdraw and transfer.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesResp(
    val deposit: String?,
    val withdraw: String?,
    val transfer: String?,
)
