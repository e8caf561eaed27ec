// Stand-in for the statist analytics library's generated enum of app types (not served), with wire values.
package ru.tinkoff.statist.events.jumptaxi.application.performance.spec.enums

enum class AppType(internal val value: String) {
    BRAND("brand"),
    STOCK("stock");

    override fun toString(): String = value
}
