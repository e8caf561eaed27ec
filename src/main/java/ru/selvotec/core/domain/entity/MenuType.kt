/*
 * Menu entries mapped to navigation destination ids from R. Several entries share one id, so an id
 * cannot always be mapped back to a single entry.
 */
package ru.selvotec.core.domain.entity

import cards.baranka.R

enum class MenuType(val id: Int) {
    HOME(R.id.nav_home),
    DOCUMENT_MANAGEMENT_SYSTEM(R.id.documents_graph),
    /**
     * ACTS, PAYSLIPS and DOCUMENT_MANAGEMENT_SYSTEM all point to documents_graph.
     */
    ACTS(R.id.documents_graph),
    PAYSLIPS(R.id.documents_graph),
    ORDERS(R.id.nav_orders),
    CASHBOX(R.id.nav_cashbox),
    JUMPER(R.id.nav_jumper),
    SETTINGS(R.id.nav_settings),
    PROFILE(R.id.nav_profile),
    ADDITION(R.id.nav_more),
    STATEMENTS(R.id.nav_statements),
    PAYMENT_REQUESTS(R.id.nav_applications),
    VACATIONS(R.id.nav_vacations),
    /**
     * UNKNOWN reuses the CASHBOX destination id.
     */
    UNKNOWN(R.id.nav_cashbox),
}
