package ru.selvotec.core.data.entity

import gd.f_2
import gd.g_2

/**
 * Generic wrapper; its adapter needs exactly one type argument for T.
 */
@g_2(generateAdapter = true)
data class Item<T>(
    @f_2(name = "item") val item: T
)
