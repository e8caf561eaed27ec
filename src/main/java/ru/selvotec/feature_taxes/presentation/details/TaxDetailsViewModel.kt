/*
 * Shows one tax period's amounts: a header row with the period's totals, then a row for each
 * agent. The ViewModel builds the whole list once from the TaxModel it is given and nothing here
 * changes it; its only effect is NavigateBack. Two adapter delegates split the rows by the header
 * flag. Both inflate the same row layout and fill it through one shared bind.
 */
package ru.selvotec.feature_taxes.presentation.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseOrbitViewModel
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import diff.DiffItem
import orbit.NavigateBack
import orbit.OrbitState
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.feature_taxes.domain.model.TaxModel
import java.math.BigDecimal

/** A row of a tax's details: a title and its amounts (estimated, real, paid, refund). */
data class TaxAmountsItem(val title: String, val amounts: List<BigDecimal>, val isHeader: Boolean) : DiffItem {
    /**
     * Identity is the title plus the header flag, so the header stays distinct from an agent row
     * that shares the period's title.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TaxAmountsItem && other.title == title && other.isHeader == isHeader
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A tax period's details: the period's totals, then each agent's share. */
class TaxDetailsViewModel(tax: TaxModel) : BaseOrbitViewModel(), ContainerHost<OrbitState, NavigateBack> {

    /**
     * The amounts always go in the order estimated, real, paid, refund, and they fill the four
     * placeholders of tax_details_amounts in that order.
     */
    override val container: Container<OrbitState, NavigateBack> = container(
        OrbitState(
            tax.period.title,
            listOf(TaxAmountsItem(tax.period.title, listOf(tax.preAmount, tax.realAmount, tax.payedAmount, tax.refund), true)) +
                tax.agents.map { TaxAmountsItem(it.agent.name, listOf(it.preAmount, it.realAmount, it.payedAmount, it.refund), false) },
        )
    )

    /**
     * Going back leaves as an effect for the screen to act on.
     */
    fun back() = intent { postSideEffect(NavigateBack) }

    /** Builds the view model of a tax (the program's DI provides it). */
    fun interface TaxDetailsViewModelFactory {
        fun create(tax: TaxModel): TaxDetailsViewModel
    }
}

/**
 * attachToRoot is false because the RecyclerView attaches the row itself.
 */
private fun amountsView(parent: ViewGroup) = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_tax_amounts, parent, false)

private fun View.bind(item: TaxAmountsItem) {
    findViewById<TextView>(R.id.tvTaxAmountsTitle).text = item.title
    // Each amount is printed without trailing zeros and never in exponent form: 150.00 becomes
    // "150", and 12.50 becomes "12.5".
    findViewById<TextView>(R.id.tvTaxAmountsValues).text = resources.getString(
        R.string.tax_details_amounts, *item.amounts.map { it.stripTrailingZeros().toPlainString() }.toTypedArray()
    )
}

/** The period's totals. */
class HeaderAdapterDelegate : AdapterDelegate<List<DiffItem>>() {
    /**
     * A row that is not a TaxAmountsItem gives null, which equals neither true nor false, so
     * neither delegate claims it.
     */
    override fun isForViewType(items: List<DiffItem>, position: Int) = (items[position] as? TaxAmountsItem)?.isHeader == true
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(amountsView(parent)) {}
    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
        holder.itemView.bind(items[position] as TaxAmountsItem)
}

/** An agent's share. */
class TaxDetailsAdapterDelegate : AdapterDelegate<List<DiffItem>>() {
    override fun isForViewType(items: List<DiffItem>, position: Int) = (items[position] as? TaxAmountsItem)?.isHeader == false
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(amountsView(parent)) {}
    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
        holder.itemView.bind(items[position] as TaxAmountsItem)
}
