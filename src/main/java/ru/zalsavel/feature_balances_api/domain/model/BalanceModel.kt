/*
 * Immutable, parcelable domain view of one balance that combines amounts, the three permission
 * flags and optional explanatory messages and statuses, so it can be passed between Android
 * components.
 */
package ru.zalsavel.feature_balances_api.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
data class BalanceModel(

        val id : Long,
        val title: String,
        val description: String,
        val balance: BigDecimal,
        val img : String,
        val frozenBalance: BigDecimal?,

        val isDepositAllowed: Boolean,
        val isWithdrawalAllowed: Boolean,
        val isTransferAllowed: Boolean,

        val depositNotAllowedMessage: MessageModel?,
        val withdrawalNotAllowedMessage: MessageModel?,
        val transferNotAllowedMessage: MessageModel?,

        val statuses: BalanceStatusesModel?,

        ) : Parcelable {

    /**
     * Nested parcelable pair of title and description, used for each of the three optional
     * not-allowed messages.
     */
    @Parcelize
    data class MessageModel(
            val title: String,
            val description: String
    ) : Parcelable
}
