package ru.selvotec.core.data.entity

import gd.f_2
import gd.g_2

/**
 * Every field is optional; a missing key gives null, never an error.
 */
@g_2(generateAdapter = true)
data class Items<T>(
    @f_2(name = "meta") val meta: Meta?,
    @f_2(name = "items") val items: List<T>?,
    @f_2(name = "data") val data: RequestData?
)
