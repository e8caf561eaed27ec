package ru.selvotec.core.data.entity

import gd.g_2

/**
 * Both fields are required and must not be null in JSON.
 */
@g_2(generateAdapter = true)
data class IdNameResp(
    val id: String,
    val name: String
)
