/*
 * Shows the withdrawal conditions passed to the screen as six fixed text rows: request range,
 * daily maximum, minimum balance, commission, the amount allowed now and the amount in progress.
 * The list is built once in the constructor and never changes, and the container posts no effects,
 * its effect type being Unit.
 */
package ru.selvotec.feature_withdrawal_impl.presentation.withdrawalcondition

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import cards.baranka.R
import money.MoneyFormatter
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_withdrawal_impl.domain.model.WithdrawalCondition
import withdrawalconditionitems.WithdrawalConditionItem
import withdrawalconditionui.WithdrawalConditionModel

/** The withdrawal's conditions (argument `withdrawalCondition`): limits, commission, what was withdrawn. */
internal class WithdrawalConditionViewModel(condition: WithdrawalCondition, texts: (Int, Array<out Any>) -> String) :
    ViewModel(), ContainerHost<WithdrawalConditionModel, Unit> {

    fun interface Factory {
        fun create(fragment: Fragment): WithdrawalConditionViewModel
    }

    override val container = container<WithdrawalConditionModel, Unit>(
        WithdrawalConditionModel(
            with(condition) {
                // Money amounts go through MoneyFormatter, while the commission percent is printed
                // with toPlainString, so a value such as 1.5E+1 reads as 15.
                val m = MoneyFormatter::format
                listOf(
                    texts(R.string.withdrawal_condition_request, arrayOf(m(limits.minRequest), m(limits.maxRequest))),
                    texts(R.string.withdrawal_condition_day, arrayOf(m(limits.maxDay))),
                    texts(R.string.withdrawal_condition_min_balance, arrayOf(m(limits.minBalance))),
                    texts(R.string.withdrawal_condition_commission, arrayOf(commissions.percentValue.toPlainString(), m(commissions.fixedValue), m(commissions.minValue))),
                    texts(R.string.withdrawal_condition_allowed, arrayOf(m(withdrawn.allow))),
                    texts(R.string.withdrawal_condition_in_progress, arrayOf(m(withdrawn.inProgress))),
                ).map { WithdrawalConditionItem(it) }
            },
        ),
    )
}
