package ru.selvotec.feature_referrals.presentation.lines

import diff.DiffItem

/** A line of the programme: its number, what it is, its bonus. */
data class ReferralsLineItem(val id: Int, val description: String, val bonus: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is ReferralsLineItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

sealed class ReferralsLinesEffect {
    /** The invitees of a line. */
    data class OpenReferrals(val lineId: Int) : ReferralsLinesEffect()
}
