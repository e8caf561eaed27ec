package appinfo

import diff.DiffItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The app info screen: its rows (version, link headings, links) and whether they are being loaded. */
data class AppInfoState(val sections: List<DiffItem>, val isRefreshing: LoadingState)

/** A fact about the app: its title and value (the version). */
data class AppInfoItem(val title: String, val value: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AppInfoItem && other.title == title
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A section's heading. */
data class CommonItem(val title: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is CommonItem && other.title == title
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A document of the app (a term of use) that opens in the browser. */
data class AppInfoLinkItem(val title: String, val url: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AppInfoLinkItem && other.url == url
    override fun areContentsTheSame(other: DiffItem) = other == this
}
