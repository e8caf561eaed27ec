package stories

import analytics.Analytics
import analytics.AnalyticsEvent
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import deeplink.DeepLinkNavigator
import diff.DiffItem
import homeui.HomeUiItem

/** A story of the home screen: its title and the link it opens. */
data class StoryItem(val title: String, val link: String) : HomeUiItem() {
    override val key get() = link
}

/**
 * A story row: a tap is reported and opens the story's link when a screen of the program takes it. [fragmentManager]
 * is the screen's own (the story's dialogs would show there).
 */
fun storiesDelegate(fragmentManager: FragmentManager, analytics: Analytics, navigator: DeepLinkNavigator) =
    adapterDelegate<StoryItem, DiffItem>(R.layout.item_home_text) {
        val text = itemView.findViewById<TextView>(R.id.homeItemText)
        itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
        itemView.setOnClickListener {
            if (fragmentManager.isStateSaved) return@setOnClickListener
            analytics.log(object : AnalyticsEvent { override fun eventName() = "home.storyClick" })
            if (navigator.canNavigate(item.link)) navigator.navigate(item.link)
        }
        bind { text.text = item.title }
    }
