package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for more once the list is scrolled (down) to within [threshold] rows of its end. */
abstract class EndlessScrollListener(private val manager: LinearLayoutManager, private val threshold: Int = 3) :
    RecyclerView.OnScrollListener() {

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 1 - threshold) onLoadMore()
    }
}
