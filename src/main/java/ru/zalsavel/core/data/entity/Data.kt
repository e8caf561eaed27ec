/*
 * Generic envelope whose single payload sits under the JSON key "data".
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data<out T>(@Json(name = "data") val data: T)
