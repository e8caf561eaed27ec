/*
 * Models a module with an optional title, a required is_active flag and type, and a list of
 * title-and-link entries. Moshi generates adapters for both classes.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import modules.ModuleResp

@JsonClass(generateAdapter = true)
data class AdditionalModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val items: List<AdditionalResp>
) : ModuleResp {

  @JsonClass(generateAdapter = true)
  data class AdditionalResp(
      val title: String,
      val link: String
  )
}
