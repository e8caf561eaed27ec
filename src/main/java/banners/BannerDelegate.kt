/*
 * Builds the list delegate that shows a BalanceBannerItem as a text row, where a tap opens the
 * item's link through the deep-link navigator.
 */
package banners

import analytics.Analytics
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import deeplink.DeepLinkNavigator

/** A banner among a balance's rows: its text; a tap opens its link. */
data class BalanceBannerItem(val content: String, val link: String?)

fun bannerDelegate(
    @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager,
    @Suppress("UNUSED_PARAMETER") analytics: Analytics,
    deepLinkNavigator: DeepLinkNavigator,
) = adapterDelegate<BalanceBannerItem, Any>(R.layout.item_money_note) {
    /**
     * The listener is set once per view and reads whichever item is bound at tap time, so a null
     * link makes the tap do nothing.
     */
    itemView.setOnClickListener { item.link?.let(deepLinkNavigator::navigate) }
    /**
     * The layout's root view is cast straight to TextView.
     */
    bind { (itemView as TextView).text = item.content }
}
