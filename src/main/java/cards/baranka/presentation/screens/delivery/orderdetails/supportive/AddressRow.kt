/*
 * Builds one address line of an order: it inflates the row layout into this frame, writes the
 * address, shows the comment only when one is given, and picks the bullet icon from the type
 * string.
 */
package cards.baranka.presentation.screens.delivery.orderdetails.supportive

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cards.baranka.R
import cards.baranka.extensions.inflate

class AddressRow(context: Context, type: String, address: String, comment: String? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.order_addresses_row, true)
        findViewById<TextView>(R.id.addressTv).text = address
        comment?.let {
            findViewById<TextView>(R.id.commentTv).apply {
                text = comment
                visibility = VISIBLE
            }
        }

        // Only "sender" and "recipient" change the bullet; any other type keeps the layout's
        // default image.
        when (type) {
            AddressType.SENDER.type -> {
                findViewById<ImageView>(R.id.bullet).setImageResource(R.drawable.red_circle)
            }

            AddressType.RECIPIENT.type -> {
                findViewById<ImageView>(R.id.bullet).setImageResource(R.drawable.grey_circle)
            }
        }
    }
}
