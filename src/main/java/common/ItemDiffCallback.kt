package common

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Rows of any item type: the same row when of the same class, unchanged when equal. */
object ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem::class == newItem::class

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
