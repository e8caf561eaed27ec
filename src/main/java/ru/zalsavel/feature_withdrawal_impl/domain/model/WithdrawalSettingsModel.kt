/*
 * Parcelable withdrawal settings: the WithdrawalCondition data of commissions, limits and
 * withdrawn amounts, plus the agreement-signing state held in AgreementsModel.
 */
package ru.zalsavel.feature_withdrawal_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalsavel.feature_withdrawal_api.domain.model.LimitsModel

@Parcelize
internal data class WithdrawalSettingsModel constructor(
    override val commissions: CommissionsModel,
    override val limits: LimitsModel,
    override val withdrawn: WithdrawnModel,
    val agreements: AgreementsModel
) : WithdrawalCondition, Parcelable
