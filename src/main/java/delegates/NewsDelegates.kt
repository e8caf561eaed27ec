package delegates

import android.graphics.Typeface
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import model.NewsItem

/** A news row: its title (bold while unread) and date; a tap opens it. */
fun newsAdapterDelegate(onClick: (NewsItem) -> Unit) = adapterDelegate<NewsItem, DiffItem>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = item.news.title
        title.setTypeface(null, if (item.news.isRead) Typeface.NORMAL else Typeface.BOLD)
        itemView.findViewById<TextView>(R.id.homeItemText).text = item.news.date
    }
}
