package ru.selvotec.feature_main_impl.main.data

import com.squareup.moshi.JsonClass

/** A count the server keeps for the user: `{"count"}`; count may be absent or null. */
@JsonClass(generateAdapter = true)
data class CounterResp(val count: Int?)
