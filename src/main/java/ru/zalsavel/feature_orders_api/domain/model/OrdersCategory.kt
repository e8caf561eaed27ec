/*
 * Lists order categories, each with a lowercase string value.
 */
package ru.zalsavel.feature_orders_api.domain.model

enum class OrdersCategory(
    val value: String,
) {
    PERSONAL("personal"),
    SUITABLE("suitable"),
    NEED_ACTION("need_action"),
    OTHER("other"),
    ALL("all")
}
