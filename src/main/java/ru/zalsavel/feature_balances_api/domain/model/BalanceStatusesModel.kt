/*
 * Parcelable domain form of balance statuses: optional short and full messages plus a non-null
 * list, with each message tagged by a Kind enum.
 */
package ru.zalsavel.feature_balances_api.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BalanceStatusesModel(
        val shortMessage: Message?,
        val fullMessage: Message?,
        val withdrawMessages: List<Message>
) : Parcelable {

    @Parcelize
    data class Message(
            val text: String,
            val kind: Kind
    ) : Parcelable

    @Parcelize
    enum class Kind(val value: String) : Parcelable {
        INFO("info"),
        SUCCESS("success"),
        WARNING("warning"),
        DANGER("danger"),
        NEUTRAL("neutral");
    }
}
