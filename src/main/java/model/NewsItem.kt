package model

import diff.DiffItem
import entity.News

/** A row of the news list. */
data class NewsItem(val news: News) : DiffItem {
    val id: String get() = news.id
    override fun areItemsTheSame(other: DiffItem) = other is NewsItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}
