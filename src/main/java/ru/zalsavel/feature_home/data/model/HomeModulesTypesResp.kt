/*
 * Holds a required list of strings read from the JSON key modules.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeModulesTypesResp(
    val modules: List<String>
)
