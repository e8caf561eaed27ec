/*
 * Builds its layout in code: a SwipeRefreshLayout holding the RecyclerView, then an empty text, a
 * centred progress and a bottom progress stacked over it, all three hidden at first. init must run
 * first: it stores the refresh and paginate callbacks and creates the adapter from the given
 * delegates and identity check. Each render call maps one Paginator state to the list's items and
 * to which overlays, and the pull spinner, are visible. A scroll listener calls onPaginate as the
 * end of the list comes near.
 */
package cards.baranka.presentation.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * Shows a [Paginator.State]: the list (its rows drawn by the given adapter delegates), pull to
 * refresh, a progress while the first or the next page loads, and a text when the list is empty.
 * Scrolling near the end asks for the next page.
 */
class PaginalRenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val swipeRefresh = SwipeRefreshLayout(context)
    private val recycler = RecyclerView(context)
    private val emptyText = TextView(context)
    private val progress = ProgressBar(context)
    private val pageProgress = ProgressBar(context)
    /**
     * Null until init. Before that, render sets no items, and paging never fires because the item
     * count reads as 0.
     */
    private var adapter: AsyncListDifferDelegationAdapter<Any>? = null
    private var onPaginate: () -> Unit = {}

    init {
        recycler.layoutManager = LinearLayoutManager(context)
        swipeRefresh.addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(swipeRefresh, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        emptyText.gravity = Gravity.CENTER
        // 24 dp in pixels; for example, density 2.0 gives 48 px on each side.
        val padding = (24 * resources.displayMetrics.density).toInt()
        emptyText.setPadding(padding, padding, padding, padding)
        addView(emptyText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(pageProgress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        emptyText.visibility = View.GONE
        progress.visibility = View.GONE
        pageProgress.visibility = View.GONE
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val count = adapter?.itemCount ?: 0
                // Fires on each scroll step that ends with the last visible row within two of the
                // end; with 20 items, that is once row 18 shows. It fires again on every further
                // step, so onPaginate gets repeated calls.
                if (count > 0 && manager.findLastVisibleItemPosition() >= count - PAGINATE_BEFORE_END) onPaginate()
            }
        })
    }

    fun init(
        onRefresh: () -> Unit,
        onPaginate: () -> Unit,
        isSame: (Any, Any) -> Boolean,
        delegates: Array<AdapterDelegate<List<Any>>>,
        emptyStateText: String
    ) {
        this.onPaginate = onPaginate
        swipeRefresh.setOnRefreshListener { onRefresh() }
        emptyText.text = emptyStateText
        // Rows count as the same item by the given isSame, and as unchanged by equals, so a data
        // class row is redrawn only when one of its fields differs.
        adapter = AsyncListDifferDelegationAdapter(object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = isSame(oldItem, newItem)

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }, *delegates)
        recycler.adapter = adapter
    }

    fun render(state: Paginator.State<*>) {
        val items: List<Any> = when (state) {
            is Paginator.State.Data -> state.data
            is Paginator.State.Refresh -> state.data
            is Paginator.State.NewPageProgress -> state.data
            is Paginator.State.FullData -> state.data
            Paginator.State.Empty, Paginator.State.EmptyProgress -> emptyList()
        }.filterNotNull()
        adapter?.items = items
        // Only Refresh keeps the pull spinner turning; every other state stops it, including a
        // state reached after a failed refresh.
        swipeRefresh.isRefreshing = state is Paginator.State.Refresh
        // EmptyProgress is a load with no list yet, so the centred progress stands in for the
        // list; NewPageProgress keeps the list and shows the bottom progress instead.
        progress.visibility = if (state == Paginator.State.EmptyProgress) View.VISIBLE else View.GONE
        pageProgress.visibility = if (state is Paginator.State.NewPageProgress) View.VISIBLE else View.GONE
        emptyText.visibility = if (state == Paginator.State.Empty) View.VISIBLE else View.GONE
    }

    private companion object {
        const val PAGINATE_BEFORE_END = 2
    }
}
