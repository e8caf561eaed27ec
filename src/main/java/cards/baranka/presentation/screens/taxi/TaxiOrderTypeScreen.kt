/*
 * Wraps a linear layout that shows an order type. setType writes the value text, while the label
 * view is looked up but never changed here.
 */
package cards.baranka.presentation.screens.taxi

import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.presentation.screens.ScreenView

class TaxiOrderTypeScreen(view: LinearLayout) : ScreenView<LinearLayout>(view) {

    private val orderTypeLabel: TextView = view.findViewById(R.id.order_type_label_text_view)
    private val orderTypeValue: TextView = view.findViewById(R.id.order_type_text_view)

    fun setType(value: String) {
        orderTypeValue.text = value
    }
}
