package ru.tinkoff.statist.events.jumptaxi.application.performance.spec.enums

/**
 * User property appType. Wire values follow the statist enums beside it (the constant name in
 * lower case).
 */
enum class AppType (internal val value: String) {
    BRAND("brand"),
    STOCK("stock");

    override fun toString(): String =
        value.toString()
}
