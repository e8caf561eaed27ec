/*
 * Loads the news once when the container is created, then keeps NewsState in step with the
 * interactor's refreshing and news flows and posts AllNewsRead when the last unread item gets
 * read.
 */
package ru.selvotec.feature_news.presentation.list

import base.BaseViewModel
import entity.News
import interactor.NewsInteractor
import model.NewsItem
import newslist.NewsState
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.core.presentation.model.LoadingState
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.orbitmvi.orbit.syntax.simple.postSideEffect

class NewsViewModel(val interactor: NewsInteractor) :
    BaseViewModel(),
    ContainerHost<NewsState, NewsEffect> {

    /**
     * Set before updateNews first runs; during collection it still holds the previous list while a
     * new emission is compared.
     */
    lateinit var news: List<News>

    override val container: Container<NewsState, NewsEffect> =
        container(NewsState(emptyList(), LoadingState.LOADED, false, false)) {
            intent {
                reduce { state.copy(loadingState = LoadingState.LOADING) }
                news = interactor.getNews()
                updateNews()
                // A pull (the screen refreshes the interactor) and a read item update the list.
                viewModelScope.launch { interactor.refreshing.drop(1).collect { refreshing -> intent { reduce { state.copy(isRefreshing = refreshing) } } } }
                // Skips the first emission and nulls; this collect suspends the intent for as long
                // as the flow keeps going.
                interactor.news.drop(1).filterNotNull().collect { updated ->
                    val hadUnread = news.any { !it.isRead }
                    news = updated
                    updateNews()
                    // Fires only on the change to all read: previous [read, unread] and updated
                    // [read, read] posts once, while a later all-read emission finds hadUnread
                    // false and stays silent.
                    if (hadUnread && updated.isNotEmpty() && updated.all { it.isRead }) postSideEffect(NewsEffect.AllNewsRead)
                }
            }
        }

    // Publishes the currently loaded news list into the state.
    private suspend fun SimpleSyntax<NewsState, NewsEffect>.updateNews() {
        reduce {
            state.copy(
                news = news.map(::NewsItem),
                loadingState = LoadingState.LOADED,
                isEmpty = news.isEmpty()
            )
        }
    }
}
