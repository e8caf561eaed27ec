/*
 * Maps a status string to RefuelOrderStatus by name after upper-casing it, so "completed" gives
 * COMPLETED, and null or unmatched strings give UNKNOWN.
 */
package cards.baranka.presentation.screens.turbo

import cards.baranka.presentation.screens.turbo.enums.RefuelOrderStatus

import java.util.Locale

fun String?.toRefuelOrderStatus(): RefuelOrderStatus {
    return try {
        RefuelOrderStatus.valueOf(this?.uppercase(Locale.getDefault()) ?: "")
    } catch (e: Exception) {
        RefuelOrderStatus.UNKNOWN
    }
}
