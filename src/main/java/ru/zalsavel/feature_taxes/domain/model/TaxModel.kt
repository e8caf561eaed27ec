/*
 * Holds a tax entry for the domain layer as a Parcelable, so it can travel in a Bundle or Intent.
 * The agent rows and the period are nested Parcelable types.
 */
package ru.zalsavel.feature_taxes.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.ArrayList
import kotlinx.parcelize.Parcelize
import ru.zalsavel.core_domain.model.Agent

@Parcelize
data class TaxModel (
    val period: PeriodModel,

    val preAmount: BigDecimal,
   
    val realAmount: BigDecimal,
  
    val payedAmount: BigDecimal,
  
    val refund: BigDecimal,
   
    val agents: ArrayList<AgentsModel>

) : Parcelable {
    /**
     * One agent's share of the four amounts, paired with the Agent it belongs to.
     */
    @Parcelize
    data class AgentsModel(
        val agent: Agent,
        val preAmount: BigDecimal,
        val realAmount: BigDecimal,
        val payedAmount: BigDecimal,
        val refund: BigDecimal
    ): Parcelable

    @Parcelize
    data class PeriodModel(
        val value: String,
        val title: String

    ): Parcelable
}
