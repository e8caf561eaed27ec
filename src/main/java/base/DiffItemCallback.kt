/*
 * A DiffUtil callback that leaves both comparisons to the DiffItem rows themselves.
 */
package base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import diff.DiffItem

/** Compares list rows as the rows themselves say. */
object DiffItemCallback : DiffUtil.ItemCallback<DiffItem>() {
    override fun areItemsTheSame(oldItem: DiffItem, newItem: DiffItem) = oldItem.areItemsTheSame(newItem)

    /**
     * Content equality is whatever the old row's own method decides, not equals.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: DiffItem, newItem: DiffItem) = oldItem.areContentsTheSame(newItem)
}
