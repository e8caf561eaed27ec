/*
 * Drives one address row of an order. The row has a label that reads as the from or to point and
 * the address text below it. Each method changes one property, so callers can set the colour,
 * label and address in any order.
 */
package cards.baranka.presentation.screens.taxi

import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.presentation.screens.ScreenView

class TaxiAddressScreen(
    view: LinearLayout
) : ScreenView<LinearLayout>(view) {

    private val destinationLabelTextView: TextView = view.findViewById(R.id.address_destination_label_text_view)
    private val destinationTextView: TextView = view.findViewById(R.id.address_destination_text_view)

    /**
     * A new row always starts in the inactive colour until active() is called.
     */
    init {
        inactive()
    }

    fun active() {
        destinationTextView.setTextColor(screenView.resources.getColor(R.color.taxi_address_destination_active))
    }

    fun inactive() {
        destinationTextView.setTextColor(screenView.resources.getColor(R.color.taxi_address_destination))
    }

    /**
     * fromLabel and toLabel overwrite each other, so the last call decides which text is shown.
     */
    fun fromLabel() {
        destinationLabelTextView.text = screenView.resources.getString(R.string.taxi_address_destination_label_from)
    }

    fun toLabel() {
        destinationLabelTextView.text = screenView.resources.getString(R.string.taxi_address_destination_label_to)
    }

    fun setAddress(address: String) {
        destinationTextView.text = address
    }

    /**
     * The label's parent must be a LinearLayout, or this cast throws. The dp value goes through
     * dpToPx before it is set as the left margin.
     */
    fun setStartMargin(dp: Int) {
        (destinationLabelTextView.layoutParams as LinearLayout.LayoutParams).leftMargin = dpToPx(dp).toInt()
    }
}
