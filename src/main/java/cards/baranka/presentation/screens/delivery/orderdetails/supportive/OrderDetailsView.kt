/*
 * Renders one delivery order inside a single container in one of four modes: the address rows with
 * pickup time and comment, one address with call and trouble rows, a success summary with the
 * earned sum, or a partly-done notice. Each mode clears the container first and then appends child
 * views, so the order of addView calls is the order on screen. The caller picks the mode and
 * supplies the click callbacks. Address text comes from AddresseReader's default formatting.
 */
package cards.baranka.presentation.screens.delivery.orderdetails.supportive

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.data.dataModels.Addresse
import cards.baranka.extensions.inflate
import cards.baranka.presentation.utils.getCurrency

class OrderDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), AddresseReader {

    init {
        inflate(R.layout.order_addresses_view, true)
    }

    internal fun setData(addressList: List<AddressRow>, pickupDate: String?, comment: String?) {
        findViewById<LinearLayout>(R.id.detailsContainer).removeAllViews()
        addressList.forEach {
            findViewById<LinearLayout>(R.id.detailsContainer).addView(it)
        }
        findViewById<LinearLayout>(R.id.detailsContainer).addView(OrderTimeRow(context, pickupDate))

        // Null and blank comments add no view, so a comment made only of spaces is skipped.
        if(comment != null && comment.isNotBlank()) {
            findViewById<LinearLayout>(R.id.detailsContainer).addView(OrderCommentView(context, comment))
        }
    }

    internal fun setSuccessState(moneyVal: String, completeClickListener: () -> Unit) {
        findViewById<LinearLayout>(R.id.detailsContainer).removeAllViews()
        findViewById<LinearLayout>(R.id.successResultCont).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.orderSuccessMoneySumTv).text = context.getString(R.string.delivery_success_money, moneyVal, getCurrency())

        // setOnClickListener replaces any earlier listener, so calling this again does not stack
        // callbacks.
        findViewById<Button>(R.id.completeBtn).setOnClickListener {
            completeClickListener()
        }
    }

    internal fun setTaskPartlyDoneState(completeClickListener: () -> Unit) {
        findViewById<LinearLayout>(R.id.detailsContainer).removeAllViews()
        findViewById<LinearLayout>(R.id.taskPartlyDoneCont).apply {
            visibility = View.VISIBLE
        }

        findViewById<Button>(R.id.partlyCompleteBtn).setOnClickListener {
            completeClickListener()
        }
    }

    internal fun setAddressDetails(address: Addresse, phoneClickListener: (String) -> Unit, troubleClickListener: () -> Unit) {
        findViewById<LinearLayout>(R.id.detailsContainer).removeAllViews()
        findViewById<LinearLayout>(R.id.detailsContainer).addView(
            AddressRow(context, address.type, getStartAddress(address, context), address.address.comment)
        )
        findViewById<LinearLayout>(R.id.detailsContainer).addView(getPhoneRow(address, phoneClickListener))

        findViewById<LinearLayout>(R.id.detailsContainer).addView(getOrderTroublesRow(address, troubleClickListener))

        // This is the Addresse's own comment, separate from address.address.comment, which is
        // shown inside the address row above.
        address.comment?.let {
            if (it.isNotBlank()) {
                findViewById<LinearLayout>(R.id.detailsContainer).addView(OrderCommentView(context, it))
            }
        }
    }

    private fun getPhoneRow(address: Addresse, phoneClickListener: (String) -> Unit): OrderDetailRow {
        return OrderDetailRow(context, R.drawable.phone_icon, getPhoneHeader(address), formatPhone(address.contacts.phone)).apply {
            setOnClickListener {
                // The callback gets the raw phone string, not the formatted text shown in the row.
                phoneClickListener(address.contacts.phone)
            }
        }
    }

    /**
     * Splits the digits as 1-3-3-2-rest, so "79161234567" becomes "7 916 123-45-67". The last
     * group takes all remaining digits, and a string without ten consecutive digits comes back
     * unchanged.
     */
    private fun formatPhone(phone: String): String {
        return """(\d)(\d{3})(\d{3})(\d{2})(\d+)""".toRegex()
            .replaceFirst(phone, "$1 $2 $3-$4-$5")
    }

    private fun getOrderTroublesRow(address: Addresse, troubleClickListener: () -> Unit): OrderDetailRow {
        return OrderDetailRow(context, R.drawable.question_round_icon, context.getString(R.string.order_trouble), context.getString(R.string.report_order_trouble)).apply {
            setOnClickListener {
                troubleClickListener()
            }
        }
    }

    /**
     * Any type other than sender or recipient throws, so setAddressDetails fails for such an
     * address after the address row is already added.
     */
    private fun getPhoneHeader(address: Addresse): String {
        return when (address.type) {
            AddressType.SENDER.type -> context.getString(R.string.call_sender)
            AddressType.RECIPIENT.type -> context.getString(R.string.call_recipient)
            else -> {
               throw IllegalArgumentException("Invalid type param value")
            }
        }
    }
}
