package newslist

import model.NewsItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The news list: its rows, the first load, a pull's refresh, whether there is none. */
data class NewsState(val news: List<NewsItem>, val loadingState: LoadingState, val isRefreshing: Boolean, val isEmpty: Boolean)
