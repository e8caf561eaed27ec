package ru.selvotec.feature_news.presentation.list

/** What the news list is asked to do: open a news item, or say that all are read. */
sealed class NewsEffect {
    data class OpenNewsDetails(val newsId: String) : NewsEffect()
    object AllNewsRead : NewsEffect()
}
