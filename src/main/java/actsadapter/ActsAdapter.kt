package actsadapter

import actsitem.ActItem
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import recycler.ListItem

/** An act's row: its name; a tap opens it. */
fun actsAdapterDelegate(onClick: (ActItem) -> Unit) = adapterDelegate<ActItem, ListItem>(R.layout.item_act) {
    val name = itemView as TextView
    itemView.setOnClickListener { onClick(item) }
    bind { name.text = item.name }
}
