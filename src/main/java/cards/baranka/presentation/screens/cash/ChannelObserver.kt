/*
 * Reaches into the list screen's view by id on each state change, and returns early while the
 * screen has no view. Success rebuilds the rows and switches to the list. Empty hands over to the
 * screen's showEmptyState. Error reports through handleError first, then does the same.
 */
package cards.baranka.presentation.screens.cash

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cards.baranka.R
import cards.baranka.data.dataModels.ClientChecks
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.handleError
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/** Puts the check list's state on its screen: progress, the checks, or "no checks". */
class ChannelObserver(
    private val screen: CashCheckListScreen,
    private val adapter: GroupAdapter<GroupieViewHolder>,
    private val listener: CashCheckListRecyclerView.CheckListItemClickListener
) : Observer<Resource<List<ClientChecks.Response.Item>>> {

    override fun onChanged(value: Resource<List<ClientChecks.Response.Item>>) {
        val view = screen.view ?: return
        when (value) {
            is Resource.Loading -> view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            is Resource.Success -> {
                // Every check becomes a fresh row item bound to the same click listener, replacing
                // the adapter's current rows.
                adapter.update(value.data.map { CashCheckListRecyclerView(it, listener) })
                view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                view.findViewById<TextView>(R.id.textNoChecks).visibility = View.GONE
                view.findViewById<RecyclerView>(R.id.checksRecyclerView).visibility = View.VISIBLE
                // Stops the pull-to-refresh spinner if this load came from a swipe.
                view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }
            is Resource.Empty -> screen.showEmptyState()
            is Resource.Error -> {
                handleError(value.throwable)
                screen.showEmptyState()
            }
        }
    }
}
