@file:JvmName("BaseRefuelFragmentKt")

package cards.baranka.presentation.screens.turbo

import cards.baranka.data.local.RefuelOrder

private const val TAG = "BaseRefuelFragment"

/**
 * The discount price wins whenever it is non-empty.
 */
fun getSelectedFuelPrice(): String =
    if (RefuelOrder.selectedDiscountFuelCost.isEmpty()) {
        RefuelOrder.selectedFuelCost
    } else {
        RefuelOrder.selectedDiscountFuelCost
    }
