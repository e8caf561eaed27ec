/*
 * Parcelable record of one history operation, matched by id for identity and by every field for
 * contents.
 */
package ru.selvotec.core.presentation.model

import android.os.Parcelable

import diff.DiffItem

import java.math.BigDecimal
import java.time.LocalDateTime

import kotlinx.parcelize.Parcelize

@Parcelize
data class HistoryItem(
    val id: Long,
    val title: String,
    val amount: BigDecimal?,
    val description: String,
    val historyOperationType: HistoryOperationType,
    val date: LocalDateTime
) : Parcelable, DiffItem {
    /**
     * Two records are the same item when their ids match, even if other fields differ.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is HistoryItem && other.id == id
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }
}
