/*
 * Carries a tax period's amounts as Parcelable values, both as totals and split per agent, so the
 * whole model can be passed inside a Bundle.
 */
package ru.selvotec.feature_taxes.domain.model

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import ru.selvotec.core_domain.model.Agent

@Parcelize
data class TaxModel(
    val period: PeriodModel,
    val preAmount: BigDecimal,
    val realAmount: BigDecimal,
    val payedAmount: BigDecimal,
    val refund: BigDecimal,
    val agents: List<AgentsModel>,
) : Parcelable {
    @Parcelize
    data class PeriodModel(
        val value: String,
        val title: String,
    ) : Parcelable

    /**
     * Repeats the outer model's four amount fields for a single agent.
     */
    @Parcelize
    data class AgentsModel(
        val agent: Agent,
        val preAmount: BigDecimal,
        val realAmount: BigDecimal,
        val payedAmount: BigDecimal,
        val refund: BigDecimal,
    ) : Parcelable
}
