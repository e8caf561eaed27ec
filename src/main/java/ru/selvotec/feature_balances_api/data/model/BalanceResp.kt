/*
 * Describes one balance as read from JSON, with value and frozen renamed to balance and
 * frozenBalance and amounts held as BigDecimal. id, icon and messages are required; the rest may
 * be null. Nested types carry per-operation permission flags and optional messages.
 */
package ru.selvotec.feature_balances_api.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.IconResp
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class BalanceResp(
    val id: Long,
    val icon: IconResp,
    val title: String?,
    val description: String?,
    @Json(name = "value") val balance: BigDecimal?,
    @Json(name = "frozen") val frozenBalance: BigDecimal?,
    val permissions: PermissionsResp?,
    val messages: MessagesResp
) {
    @JsonClass(generateAdapter = true)
    data class PermissionsResp(val deposit: Boolean, val withdraw: Boolean, val transfer: Boolean)

    @JsonClass(generateAdapter = true)
    data class MessagesResp(
        val deposit: MessageResp?,
        val withdraw: MessageResp?,
        val transfer: MessageResp?,
    ) {
        @JsonClass(generateAdapter = true)
        data class MessageResp(val title: String, val description: String)
    }
}
