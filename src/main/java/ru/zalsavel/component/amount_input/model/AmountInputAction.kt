/*
 * Selects the keyboard action on the amount field: finish input, or move to the next field.
 */
package ru.zalsavel.component.amount_input.model

enum class AmountInputAction {
    DONE, NEXT
}
