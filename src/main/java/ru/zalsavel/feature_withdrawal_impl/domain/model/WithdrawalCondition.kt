/*
 * Sealed parcelable contract exposing commissions, limits and withdrawn amounts in the same way
 * across the models that implement it.
 */
package ru.zalsavel.feature_withdrawal_impl.domain.model

import android.os.Parcelable
import ru.zalsavel.feature_withdrawal_api.domain.model.LimitsModel

internal sealed interface WithdrawalCondition : Parcelable {
    val commissions: CommissionsModel

    val limits: LimitsModel

    val withdrawn: WithdrawnModel
}
