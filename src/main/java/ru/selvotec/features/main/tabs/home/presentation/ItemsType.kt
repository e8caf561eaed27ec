package ru.selvotec.features.main.tabs.home.presentation

/** Which list follows the home blocks: the user's applications (operations block) or the balances list. */
enum class ItemsType {
    BALANCE,
    BALANCE_LIST,
}
