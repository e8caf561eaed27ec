package homeui

import diff.DiffItem

/** A row of the home screen's list: the same row when of the same kind with the same key, unchanged when equal. */
abstract class HomeUiItem : DiffItem {
    abstract val key: Any?

    override fun areItemsTheSame(other: DiffItem) = other is HomeUiItem && other.javaClass == javaClass && other.key == key

    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A link of the home screen's links block: its title, colour, icon and the deep link it opens. */
data class ApplicationLinkItem(val title: String, val color: String?, val icon: String?, val deeplink: String)
