package interactor

import com.squareup.moshi.Moshi
import entity.News
import kotlinx.coroutines.flow.MutableStateFlow
import result.Result
import result.resultOf
import ru.selvotec.feature_news.data.NewsApi

/**
 * The news as the server last gave them (`GET api/v1/news`: `[{"id","title","date","was_read"}]`), kept in [news]
 * for their screens; a read one is marked (`POST api/v1/news/<id>/read`); [refreshing] while they are asked again.
 */
class NewsInteractor(private val api: NewsApi, private val moshi: Moshi) {

    val news = MutableStateFlow<List<News>?>(null)
    val refreshing = MutableStateFlow(false)

    suspend fun getNews(): List<News> {
        if (news.value == null) refreshNews()
        return news.value.orEmpty()
    }

    suspend fun refreshNews() {
        refreshing.value = true
        (resultOf(moshi) { api.getNews() } as? Result.Success)?.let { result ->
            news.value = result.data.map { News(it.id, it.title, it.date, it.isRead) }
        }
        refreshing.value = false
    }

    suspend fun markAsRead(id: String) {
        if (resultOf(moshi) { api.markAsRead(id) } is Result.Success) news.value = news.value?.map { if (it.id == id) it.copy(isRead = true) else it }
    }

    /** A news item's text (HTML), or null when the server could not be asked. */
    suspend fun details(id: String): String? = (resultOf(moshi) { api.getNewsDetails(id) } as? Result.Success)?.data?.content
}
