/*
 * Pairs each menu entry's API string with an @IdRes id; APPLICATIONS maps to payment_requests, and
 * UNKNOWN uses 0.
 */
package ru.zalsavel.core.domain.entity

import androidx.annotation.IdRes
import cards.baranka.R

enum class MenuItemType(val value: String,@IdRes val id: Int) {
    HOME("home",R.id.nav_home),
    ORDERS("orders",R.id.nav_orders),
    PROFILE("profile",R.id.nav_profile),
    ADDITION("addition",R.id.nav_more),
    APPLICATIONS("payment_requests",R.id.nav_applications),
    UNKNOWN("unknown",0),
}
