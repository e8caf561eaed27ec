/*
 * Two RecyclerView helpers for the home list. One adds a fixed gap under every row. The other
 * watches downward scrolls and, near the end of the list, loads more applications in the
 * ViewModel's scope. It then rebuilds the rows from the ViewModel's data through the ContentLoaded
 * reducer.
 */
package home

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import homestate.ContentLoaded
import kotlinx.coroutines.launch
import mvvm.updateState
import ru.selvotec.features.main.tabs.home.presentation.HomeFragment
import ru.selvotec.features.main.tabs.home.presentation.HomeViewModel

/** Room between the home screen's rows. */
class HomeItemDecoration(private val fragment: HomeFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The 8dp gap is converted to pixels and truncated, so density 2.625 gives 21 px. It is
        // added to any offset already set rather than replacing it.
        outRect.bottom += (8 * fragment.resources.displayMetrics.density).toInt()
    }
}

/** Near the end of the list, the next page of applications is asked for (while there is one and none is loading). */
class HomeScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: HomeFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val viewModel = fragment.provideViewModel()
        val state = viewModel.state.value
        // An upward or zero scroll, a null cursor (no further page) or a load already flagged in
        // state returns here.
        if (dy <= 0 || state.pageCursor == null || state.isApplicationsLoading) return
        // With 20 items and PAGE_THRESHOLD 3, this fires once position 17 (0-based) is the last
        // visible row.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - PAGE_THRESHOLD) {
            viewModel.viewModelScope.launch {
                viewModel.loadApplications()
                updateState(viewModel.state, ContentLoaded(viewModel))
            }
        }
    }

    private companion object {
        const val PAGE_THRESHOLD = 3
    }
}

