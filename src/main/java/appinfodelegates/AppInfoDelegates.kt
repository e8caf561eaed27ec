package appinfodelegates

import android.widget.TextView
import appinfo.AppInfoItem
import appinfo.AppInfoLinkItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A fact about the app: title, value. */
fun appInfoItemDelegate() = adapterDelegate<AppInfoItem, DiffItem>(R.layout.item_home_text) {
    bind {
        itemView.findViewById<TextView>(R.id.homeItemTitle).text = item.title
        itemView.findViewById<TextView>(R.id.homeItemText).text = item.value
    }
}

/** A document of the app; a tap opens its url. */
fun appInfoLinkDelegate(onClick: (String) -> Unit) = adapterDelegate<AppInfoLinkItem, DiffItem>(R.layout.item_home_text) {
    itemView.setOnClickListener { onClick(item.url) }
    bind { itemView.findViewById<TextView>(R.id.homeItemTitle).text = item.title }
}
