/*
 * Models a replenishment source as either the single BankCard object or a Balance wrapping a
 * BalanceModel; both are Parcelable through @Parcelize.
 */
package ru.selvotec.feature_replenishment_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.selvotec.feature_balances_api.domain.model.BalanceModel

sealed interface ReplenishmentSource : Parcelable {
  @Parcelize
  data object BankCard : ReplenishmentSource, Parcelable

  @Parcelize
  data class Balance(val balance: BalanceModel) : ReplenishmentSource, Parcelable
}
