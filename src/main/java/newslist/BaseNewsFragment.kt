package newslist

import androidx.annotation.LayoutRes
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import ru.selvotec.feature_news.presentation.list.NewsViewModel

/** The news list's base: its view model and navigation. */
abstract class BaseNewsFragment(@LayoutRes layoutId: Int) : BaseFragment<NewsViewModel>(layoutId) {
    val navController: NavController get() = findNavController()
}
