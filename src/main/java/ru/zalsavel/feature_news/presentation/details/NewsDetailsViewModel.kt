package ru.zalsavel.feature_news.presentation.details

import androidx.lifecycle.ViewModel
import interactor.NewsInteractor
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

/** A news item: its title (as the list had it) and its text (HTML). */
data class NewsDetailsModel(val title: String, val content: String)

sealed class NewsDetailsEffect {
    data class Toast(val message: String?) : NewsDetailsEffect()
}

/**
 * A news item (`GET api/v1/news/<id>`: `{"id","description"}`); once shown, it is marked read
 * (`POST api/v1/news/<id>/read`), which the list hears through the interactor.
 */
class NewsDetailsViewModel(private val newsId: String, private val interactor: NewsInteractor) :
    ViewModel(), ContainerHost<NewsDetailsModel, NewsDetailsEffect> {

    override val container: Container<NewsDetailsModel, NewsDetailsEffect> = container(NewsDetailsModel("", "")) {
        val title = interactor.news.value?.firstOrNull { it.id == newsId }?.title.orEmpty()
        val content = interactor.details(newsId)
        if (content == null) return@container postSideEffect(NewsDetailsEffect.Toast(null))
        reduce { NewsDetailsModel(title, content) }
        interactor.markAsRead(newsId)
    }
}
