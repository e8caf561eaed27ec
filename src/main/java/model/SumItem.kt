package model

import diff.DiffItem
import java.math.BigDecimal

/** A list's sum field: [key] tells the field to its screen; [value] is the sum typed so far, [error] what is wrong with it. */
data class SumItem(
    val key: Any?,
    val title: String,
    val value: BigDecimal?,
    val hint: String? = null,
    val error: String? = null,
) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SumItem && other.key == key
    override fun areContentsTheSame(other: DiffItem) = other == this
}
