package ru.selvotec.feature_replenishment_impl.presentation.replenishment.delegate.model

import diff.DiffItem

/** A side of the top-up: where the money comes from ([Side.SOURCE]) or the balance it goes to ([Side.TARGET]). */
data class ReplenishmentSideItem(val side: Side, val label: String, val title: String, val description: String) : DiffItem {
    enum class Side { SOURCE, TARGET }

    override fun areItemsTheSame(other: DiffItem) = other is ReplenishmentSideItem && other.side == side
    override fun areContentsTheSame(other: DiffItem) = other == this
}
