package templatelist

import androidx.annotation.LayoutRes
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel
import ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi.StatementTemplatesViewModel
import templates.TemplateGroup
import ru.zalsavel.core.presentation.model.LoadingState

/**
 * The templates' catalog: the groups of the chosen employer ([agent]) with their templates, the remaining vacation
 * days' line ([vacation]), and what loads.
 */
data class StatementTemplateListViewState(
    val groups: List<Pair<TemplateGroup, List<TemplateModel>>> = emptyList(),
    val agent: Agent? = null,
    val vacation: VacationLine? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
)

/** The line under the vacation group: how many vacation days remain. */
data class VacationLine(val text: String)

/** What the catalog's view shows: the rows and the loading. */
data class StatementTemplatesViewState(val items: List<DiffItem>, val loadingState: LoadingState)

/** Given to the catalog by the program's injector; the catalog builds its rows itself. */
class StatementTemplatesMapper

/** The catalog's screen: its ViewModel from the program's factory, its fields from the program's injector. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<StatementTemplatesViewModel>(layoutId) {
    protected val navController: NavController get() = findNavController()
}

/** The catalog is loaded whole: scrolling asks for nothing more. */
class TemplatesScrollListener(
    @Suppress("UNUSED_PARAMETER") layoutManager: LinearLayoutManager,
    @Suppress("UNUSED_PARAMETER") fragment: BaseFragment,
) : RecyclerView.OnScrollListener()
