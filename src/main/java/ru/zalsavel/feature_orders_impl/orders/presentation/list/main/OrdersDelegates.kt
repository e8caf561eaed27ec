/*
 * Defines one row renderer per item type from OrdersItems, plus two decorations: a line between
 * orders and space above day headers. Three renderers share a plain text layout and cast the row
 * view to TextView, so that layout's root must be a TextView. The decorations fetch items by
 * adapter position through itemAt. That function must accept positions outside the list, such as
 * -1 or one past the last item.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.list.main

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import extensions.setOnSingleClickListener

/**
 * Day header: shows the title and switches the current typeface to bold on every bind.
 */
internal fun headerAdapterDelegate() = adapterDelegate<OrdersHeaderItem, Any>(R.layout.item_orders_text_wallet2) {
    bind { (itemView as TextView).apply { text = item.title; setTypeface(typeface, android.graphics.Typeface.BOLD) } }
}

internal fun ordersAdapterDelegates(onClick: (String) -> Unit) = adapterDelegate<OrderItem, Any>(R.layout.item_order_wallet2) {
    val title = itemView.findViewById<TextView>(R.id.tvOrderTitle)
    val details = itemView.findViewById<TextView>(R.id.tvOrderDetails)
    val status = itemView.findViewById<TextView>(R.id.tvOrderStatus)
    // Set once when the holder is created. The listener reads item when the tap happens, so it
    // opens whichever order is bound to the row at that moment.
    itemView.setOnSingleClickListener { onClick(item.id) }
    bind {
        title.text = item.title
        // Blank parts are dropped before joining. An order with no address therefore shows time
        // and cost on two lines, with no empty line between them.
        details.text = listOf(item.time, item.address, item.cost).filter { it.isNotBlank() }.joinToString("\n")
        status.text = item.status
    }
}

internal fun ordersScheduleAdapterDelegates(onClick: (String, String) -> Unit) =
    adapterDelegate<OrderScheduleItem, Any>(R.layout.item_orders_text_wallet2) {
        // The click handler receives the row's description along with its id.
        itemView.setOnSingleClickListener { onClick(item.id, item.description) }
        bind { (itemView as TextView).text = item.description }
    }

internal fun emptyOrdersAdapterDelegate() = adapterDelegate<EmptyOrdersItem, Any>(R.layout.item_orders_text_wallet2) {
    bind { (itemView as TextView).setText(R.string.orders_empty) }
}

/**
 * Binds nothing; the row consists only of its layout.
 */
internal fun loaderAdapterDelegate() = adapterDelegate<OrdersLoaderItem, Any>(R.layout.item_orders_loader_wallet2) { }

/** A line under each order that another order follows. */
internal class OrdersDividerItemDecoration(private val itemAt: (Int) -> Any?) : RecyclerView.ItemDecoration() {
    /**
     * ARGB colour with full alpha. toInt() is needed because the literal is a Long beyond Int's
     * positive range.
     */
    private val divider = ColorDrawable(0xFFDDE1E6.toInt())

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Visits only the attached children, so lines are drawn for the rows on screen. A line
        // goes under a row only when that row and the next adapter item are both orders. The last
        // order before a header, or at the end of the list, gets none.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (itemAt(position) is OrderItem && itemAt(position + 1) is OrderItem) {
                // A 1-pixel-tall strip just below the child's bottom edge, spanning the child's
                // width.
                divider.setBounds(child.left, child.bottom, child.right, child.bottom + 1)
                divider.draw(c)
            }
        }
    }
}

/** Room above each day's header but the first. */
internal class OrdersSpaceItemDecoration(private val itemAt: (Int) -> Any?) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 is skipped, so the first header sits flush at the top. The 16 is in dp; at
        // density 2.625 it becomes 42 px, and toInt truncates any fraction.
        if (position > 0 && itemAt(position) is OrdersHeaderItem) outRect.top = (16 * view.resources.displayMetrics.density).toInt()
    }
}
