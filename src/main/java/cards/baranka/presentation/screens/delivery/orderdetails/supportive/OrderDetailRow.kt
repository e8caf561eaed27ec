/*
 * Builds one details row by inflating its layout into this frame, then setting the icon, the
 * header and, when given, the data line.
 */
package cards.baranka.presentation.screens.delivery.orderdetails.supportive

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cards.baranka.R
import cards.baranka.extensions.inflate

class OrderDetailRow(context: Context, iconRes: Int, headerText: String, dataText: String? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(R.layout.order_details_row, true)
        findViewById<ImageView>(R.id.rowImageImv).setImageResource(iconRes)
        findViewById<TextView>(R.id.headerTv).text = headerText
        // With a null dataText the data view keeps the layout's own text; OrderDetailsView passes
        // either a formatted phone or a fixed hint here.
        dataText?.let {
            findViewById<TextView>(R.id.dataTv).text = dataText
        }
    }
}
