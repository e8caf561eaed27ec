package cards.baranka.utility

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.dataModels.ApiResponseClientCards

/**
 * A card of the cash screen's strip: [width] wide, its name shown; cards after the first keep a
 * 10 dp gap to the one before.
 */
class CardOnlineCashView(
    val view: View,
    val card: ApiResponseClientCards.CardInfo,
    width: Int,
    val index: Int,
    count: Int
) {
    init {
        val gap = (10 * view.resources.displayMetrics.density).toInt()
        view.layoutParams = LinearLayout.LayoutParams(width, view.layoutParams?.height ?: LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            if (index > 0) marginStart = gap
        }
        view.findViewById<TextView>(R.id.card_online_cash_name).text = card.name
        view.findViewById<TextView>(R.id.card_online_cash_position).text =
            view.resources.getString(R.string.cash_card_position, index + 1, count)
    }
}
