package base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import recycler.ListItem

/** Compares list rows by value (rows are data classes). */
object ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
}
