/*
 * Describes one balance as Moshi reads it from JSON. The fields id, icon and messages are
 * required, while titles, amounts, permissions and statuses may be null or absent. The JSON keys
 * value and frozen fill balance and frozenBalance. The nested types hold per-operation
 * permissions, per-operation messages and status messages.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

import ru.zalsavel.core.data.entity.IconResp

@JsonClass(generateAdapter = true)
data class BalanceResp(
    val id: Long,
    val icon: IconResp,
    val title: String?,
    val description: String?,
    @Json(name = "value") val balance: BigDecimal?,
    @Json(name = "frozen") val frozenBalance: BigDecimal?,
    val permissions: PermissionsResp?,
    val messages: MessagesResp,
    val statuses: StatusesResp?,
) {
    @JsonClass(generateAdapter = true)
    data class PermissionsResp(
        val deposit: Boolean,
        val withdraw: Boolean,
        val transfer: Boolean,
    )

    @JsonClass(generateAdapter = true)
    data class MessagesResp(
        val deposit: MessageResp?,
        val withdraw: MessageResp?,
        val transfer: MessageResp?,
    ) {
        @JsonClass(generateAdapter = true)
        data class MessageResp(
            val title: String,
            val description: String,
        )
    }

    /**
     * Its MessageResp (text, kind) is a different type from MessagesResp.MessageResp (title,
     * description) despite the shared name, so references must name the enclosing class.
     */
    @JsonClass(generateAdapter = true)
    data class StatusesResp(
        val shortMessage: MessageResp?,
        val fullMessage: MessageResp?,
        val withdrawMessages: List<MessageResp>?,
    ) {
        @JsonClass(generateAdapter = true)
        data class MessageResp(
            val text: String,
            val kind: String,
        )
    }
}
