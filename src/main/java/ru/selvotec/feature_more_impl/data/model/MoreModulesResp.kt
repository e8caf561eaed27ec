/*
 * Holds the modules list read from a JSON object's "modules" key.
 */
package ru.selvotec.feature_more_impl.data.model

import com.squareup.moshi.JsonClass
import modules.ModuleResp

@JsonClass(generateAdapter = true)
data class MoreModulesResp(val modules: List<ModuleResp>)
