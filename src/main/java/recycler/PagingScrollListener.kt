package recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page ([onEndReached]) when a downward scroll brings the list's last rows into view. */
class PagingScrollListener(private val layoutManager: LinearLayoutManager, private val onEndReached: () -> Unit) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) onEndReached()
    }
}
