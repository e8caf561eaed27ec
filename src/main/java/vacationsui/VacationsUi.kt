package vacationsui

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsViewModel
import ru.selvotec.feature_vacations.vacations.presentation.list.ui.VacationsFragment

/** The vacations screen's base: its ViewModel from the program's factory. */
abstract class VacationsBaseFragment(@LayoutRes layoutId: Int) : BaseFragment<VacationsViewModel>(layoutId)

/** Near the end of the list, the next page of vacations is asked for. */
class VacationsScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: VacationsFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) fragment.viewModel.onLoadMore()
    }
}
