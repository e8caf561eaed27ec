/*
 * Kinds of history operation, each tied to a drawable resource id.
 */
package ru.selvotec.core.presentation.model

import cards.baranka.R

enum class HistoryOperationType(private val res: Int) {
    TASK(R.drawable.ic_check_rounded),
    REPLENISH(R.drawable.ic_plus_circle),
    WITHDRAW(R.drawable.ic_arrow_circle_green);
}
