package payslipsdelegates

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import payslipsitems.PayslipItem

/** A payslip's row: its title; a tap asks for its file by id. */
fun payslipAdapterDelegate(onClick: (String) -> Unit) = adapterDelegate<PayslipItem, DiffItem>(R.layout.item_payslip) {
    val title = itemView.findViewById<TextView>(R.id.tvPayslipTitle)
    itemView.setOnClickListener { onClick(item.id) }
    bind { title.text = item.title }
}
