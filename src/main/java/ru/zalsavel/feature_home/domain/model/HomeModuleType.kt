/*
 * Lists home module kinds, each paired with the lowercase string kept in its value property.
 */
package ru.zalsavel.feature_home.domain.model

enum class HomeModuleType(val value: String) {
    BALANCE("balance"),
    BALANCE_LIST("balance_list"),
    TAXES("taxes"),
    BANNER_LIST("banner_list"),
    SYSTEM_BANNER("system_banner"),
    ACTIVE_HISTORY("active_history"),
    MENU_BAR("menu_bar"),
    COMPETITION("competition"),
    UNKNOWN("unknown")
}
