/*
 * Tells the amount field whether to rewrite its text and report the value.
 */
package ru.zalsavel.component.amount_input.model

enum class AmountChangeResult {
    NO_CHANGES, VALUE_CHANGED, TEXT_CHANGED
}
