/*
 * Shows the result of a finished taxi order. setOrder makes the screen visible, puts the order's
 * start and destination names into two nested address views, formats the price and bolds it, and
 * picks a payment message from the payment type. The finish button hides the screen again, and the
 * next setOrder call shows it again. The number format and the bold span sit in the companion, so
 * every instance shares them.
 */
package cards.baranka.presentation.screens.taxi

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.presentation.screens.ScreenView
import cards.baranka.presentation.utils.formatWithDecimalFormat

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class TaxiFinishOrderScreen(view: FrameLayout) : ScreenView<FrameLayout>(view) {

    private companion object {
        /**
         * Groups the integer digits in threes with a space separator, so a price of 12345 is
         * grouped as "12 345".
         */
        private val decimalFormat = DecimalFormat().apply {
            DecimalFormatSymbols().also {
                it.groupingSeparator = ' '
                isGroupingUsed = true
                groupingSize = 3
                decimalFormatSymbols = it
            }
        }
        /**
         * A single StyleSpan object is reused for the price text on every setOrder call.
         */
        private val boldSpan = StyleSpan(Typeface.BOLD)
    }

    private val summaryTextView: TextView = view.findViewById(R.id.taxi_finish_order_summary_text)
    private val priceTextView: TextView = view.findViewById(R.id.taxi_finish_order_price_text)
    private val paymentTypeTextView: TextView = view.findViewById(R.id.taxi_finish_order_payment_type_text)
    private val fromAddressScreenView: TaxiAddressScreen = TaxiAddressScreen(view.findViewById(R.id.taxi_finish_order_address_from_layout))
    private val toAddressScreenView: TaxiAddressScreen = TaxiAddressScreen(view.findViewById(R.id.taxi_finish_order_address_to_layout))

    init {
        // Both nested address views drop their start margin so they line up with the rest of this
        // screen.
        fromAddressScreenView.setStartMargin(0)
        toAddressScreenView.setStartMargin(0)
        toAddressScreenView.toLabel()
        // The click listener only hides the screen. The order data stays in the views until the
        // next setOrder call overwrites it.
        view.findViewById<Button>(R.id.taxi_finish_order_button).setOnClickListener {
            hide()
        }
    }

    fun setOrder(order: Order, finishOrder: FinishOrder) {
        show()
        fromAddressScreenView.setAddress(order.fromAddress.name)
        toAddressScreenView.setAddress(order.toAddress.name)
        with(formatWithDecimalFormat(finishOrder.price, decimalFormat)) {
            priceTextView.text = SpannableStringBuilder(this).apply {
                // Everything except the last two characters is shown in bold
                setSpan(boldSpan, 0, length - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        // This when is used as an expression, so it must cover every PaymentType constant, and a
        // new constant will not compile until it gets a message here.
        paymentTypeTextView.text = when(finishOrder.paymentType) {
            PaymentType.CASH -> "Оплата наличными! Не забудьте взять деньги у пассажира"
            PaymentType.CARD -> "Оплата картой"
        }
    }
}
