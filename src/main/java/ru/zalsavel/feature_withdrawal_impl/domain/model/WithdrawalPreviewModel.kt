/*
 * Parcelable preview of one withdrawal: its commission, amount and amountWithCommission values,
 * carried together with the commissions, limits and withdrawn amounts required by
 * WithdrawalCondition.
 */
package ru.zalsavel.feature_withdrawal_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalsavel.feature_withdrawal_api.domain.model.LimitsModel
import java.math.BigDecimal

@Parcelize
internal data class WithdrawalPreviewModel constructor(
    val commission: BigDecimal,
    val amount: BigDecimal,
    val amountWithCommission: BigDecimal,
    override val commissions: CommissionsModel,
    override val limits: LimitsModel,
    override val withdrawn: WithdrawnModel
) : WithdrawalCondition, Parcelable
