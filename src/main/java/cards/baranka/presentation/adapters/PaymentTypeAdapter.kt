/*
 * Feeds a ListView with one row per payment type: its name, plus a mark that is visible only where
 * bPaymentTypeId equals selectedId. Rows come back through convertView, and both views are set on
 * every call, so a reused row never keeps a stale name or mark.
 */
package cards.baranka.presentation.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes.PaymentType

/** The payment systems a requisite can be for; the chosen one ([selectedId]) is marked. */
class PaymentTypeAdapter(
    private val types: List<PaymentType>,
    private val activity: Activity,
    private val selectedId: String?
) : BaseAdapter() {
    override fun getCount() = types.size
    override fun getItem(position: Int) = types[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView ?: activity.layoutInflater.inflate(R.layout.item_payment_type, parent, false)
        row.findViewById<TextView>(R.id.payment_type_name).text = types[position].paymentTypeName
        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a row
        // is marked.
        row.findViewById<View>(R.id.payment_type_selected).visibility =
            if (types[position].bPaymentTypeId == selectedId) View.VISIBLE else View.INVISIBLE
        return row
    }
}
