/*
 * Holds a module of banners and fills in ModuleItem's title, isActive and type. The nested
 * BannerResp describes one banner's content, its optional link and its optional delay.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerListModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val items: List<BannerResp>
) : ModuleItem {
  @JsonClass(generateAdapter = true)
  data class BannerResp(
      val content: String,
      val url: String?,
      val delay: Int?
  )
}
