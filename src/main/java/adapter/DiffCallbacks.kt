/*
 * Holds the DiffUtil callback shared by ListItem lists.
 */
package adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import recycler.ListItem

object DiffCallbacks {
    /** Rows compared by value. */
    val DEFAULT = object : DiffUtil.ItemCallback<ListItem>() {
        // Identity is full equality, so any changed field counts as one row removed and another
        // inserted, not as an in-place change.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
    }
}
