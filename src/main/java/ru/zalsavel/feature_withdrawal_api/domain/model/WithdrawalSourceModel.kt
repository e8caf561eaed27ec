/*
 * Parcelable description of one balance: its display name, amount and numeric id, plus an optional
 * list of any Parcelable messages.
 */
package ru.zalsavel.feature_withdrawal_api.domain.model

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class WithdrawalSourceModel(
    val name: String,
    val balance: BigDecimal,
    val balanceId: Long,
    val balanceMessages: List<Parcelable>?
): Parcelable
