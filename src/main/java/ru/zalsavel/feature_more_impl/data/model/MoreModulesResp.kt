/*
 * Moshi model for a JSON object that holds a required list of modules.
 */
package ru.zalsavel.feature_more_impl.data.model

import com.squareup.moshi.JsonClass

import modules.ModuleResp

@JsonClass(generateAdapter = true)
data class MoreModulesResp(
    val modules: List<ModuleResp>
)
