package model

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import diff.DiffItem

/** The companies list's rows. */
object Companies {
    /** Rows are the same item by their own identity (a company by its id), the same content when equal. */
    object DiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is DiffItem && newItem is DiffItem) oldItem.areItemsTheSame(newItem) else oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
