package itemdiff

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import stringdelegates.StringItem

/** Rows are the same row when equal, or when they are the same order's; their content when equal. */
object ItemTypeResolver : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        oldItem == newItem || (oldItem is StringItem && newItem is StringItem && oldItem.orderId != null && oldItem.orderId == newItem.orderId)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
