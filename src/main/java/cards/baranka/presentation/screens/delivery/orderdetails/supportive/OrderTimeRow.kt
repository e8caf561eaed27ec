package cards.baranka.presentation.screens.delivery.orderdetails.supportive

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cards.baranka.R
import cards.baranka.extensions.inflate
import cards.baranka.extensions.toDeliveryDate

/**
 * A null time leaves the header text unset; the formatting below runs only for a non-null value.
 */
class OrderTimeRow @JvmOverloads constructor(context: Context, time: String?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.order_time_row, true)
        time?.let {
            findViewById<TextView>(R.id.headerTv).text = getDeliveryTimeText(it)
        }
    }

    private fun getDeliveryTimeText(time: String): String {
        val formattedTime = context.toDeliveryDate(time)
        // A time that formats to the localized "now" string turns the row white and shows the
        // ready text. Any other value is lowercased into the "will be ready" template.
        if(formattedTime == context.getString(R.string.now)) findViewById<ConstraintLayout>(R.id.orderTimeCont).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
         return if (formattedTime == context.getString(R.string.now)) {
         context.getString(R.string.now_ready)
        } else context.getString(R.string.will_be_ready, formattedTime.lowercase())
    }
}
