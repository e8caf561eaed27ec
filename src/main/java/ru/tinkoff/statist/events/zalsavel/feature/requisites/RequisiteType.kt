/*
 * Requisite kinds, each with a lowercase code string.
 */
package ru.tinkoff.statist.events.zalsavel.feature.requisites

enum class RequisiteType (internal val value: String) {
    BANK_ACCOUNT("bank_account"),
    BANK_CARD("bank_card"),
    BANK_CARD_BY_PHONE("bank_card_by_phone"),
    UNKNOWN("unknown");

    /**
     * toString returns the code, so UNKNOWN prints as unknown.
     */
    override fun toString(): String =
        value.toString()
}
