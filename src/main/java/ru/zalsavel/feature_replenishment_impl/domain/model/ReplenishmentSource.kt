/*
 * Closed set of two replenishment sources: a Balance carrying its BalanceModel, or the data-free
 * BankCard singleton. Both are Parcelable, so they can be put into a Bundle.
 */
package ru.zalsavel.feature_replenishment_impl.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.zalsavel.feature_balances_api.domain.model.BalanceModel

sealed interface ReplenishmentSource {

    @Parcelize
    data class Balance(
        val balance: BalanceModel,
    ) : ReplenishmentSource, Parcelable

    @Parcelize
    data object BankCard : ReplenishmentSource, Parcelable
}
