/*
 * Defines no item data itself, only a nested enum that tags a replenishment item as the source or
 * the target side.
 */
package ru.zalsavel.feature_replenishment_impl.presentation.replenishment.delegate.model

class ReplenishmentSideItem {
    enum class Side {
        SOURCE,
        TARGET
    }
}
