/*
 * Wraps one required type string read from JSON.
 */
package ru.zalsavel.feature_pop_up_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShouldShowPopUpResp(
    val type: String,
)
