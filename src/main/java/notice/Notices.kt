package notice

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import homeui.HomeUiItem

/** A notice of the home screen: its text and the link a tap opens. */
interface NoticeItem {
    val title: String?
    val text: String
    val url: String?
}

/** The system notice at the top (instead of the balance banner). */
data class TopNoticeItem(override val title: String?, override val text: String, override val url: String?) : HomeUiItem(), NoticeItem {
    override val key get() = text
}

/** The system banner at the bottom. */
data class BottomNoticeItem(override val text: String, override val url: String?) : HomeUiItem(), NoticeItem {
    override val title: String? get() = null
    override val key get() = text
}

/** A notice row of kind [I]; a tap hands it to [onClick]. */
inline fun <reified I> noticeDelegate(noinline onClick: (I) -> Unit) where I : NoticeItem, I : DiffItem =
    adapterDelegate<I, DiffItem>(R.layout.item_home_text) {
        val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
        val text = itemView.findViewById<TextView>(R.id.homeItemText)
        itemView.setBackgroundResource(R.color.home_notice_background)
        itemView.setOnClickListener { onClick(item) }
        bind {
            title.text = item.title
            title.isVisible = !item.title.isNullOrEmpty()
            text.text = item.text
        }
    }
