package ru.selvotec.feature_main_impl.main.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The user's card: `{"pending_count"}`, how many of its operations wait; required. */
@JsonClass(generateAdapter = true)
data class CardResp(@Json(name = "pending_count") val pendingCount: Int)
