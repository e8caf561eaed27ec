/*
 * Shows a home promo banner as a single text row, reusing the home text layout with its title
 * hidden.
 */
package promo

import android.widget.TextView
import androidx.core.view.isVisible
import banners.BannerModel
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import homeui.HomeUiItem
import promoconfig.PromoStyle

/** A promo banner row. */
data class PromoItem(val banner: BannerModel) : HomeUiItem() {
    /**
     * Rows are matched by banner text, so two banners with equal text count as one row.
     */
    override val key get() = banner.content
}

/** A promo banner in the [style]; a tap hands it to [onClick]. */
fun promoDelegate(onClick: (PromoItem) -> Unit, style: PromoStyle) = adapterDelegate<PromoItem, DiffItem>(R.layout.item_home_text) {
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
    text.maxLines = style.maxLines
    itemView.setBackgroundResource(R.color.home_promo_background)
    // item is read at tap time, so the handler gets the banner currently bound to the row.
    itemView.setOnClickListener { onClick(item) }
    bind { text.text = item.banner.content }
}
