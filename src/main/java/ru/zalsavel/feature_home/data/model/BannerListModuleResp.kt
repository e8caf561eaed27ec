/*
 * Models a module with an optional title, a required is_active flag and type, and a required list
 * of banner items, each with id, image, optional url and optional delay.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule
import ru.zalsavel.core.data.entity.ImageResp

@JsonClass(generateAdapter = true)
data class BannerListModuleResp(
    override val title: String?,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val items: List<BannerResp>
) : ActivatableModule {

    @JsonClass(generateAdapter = true)
    data class BannerResp(
        val id: String,
        val image: ImageResp,
        val url: String?,
        val delay: Int?
    )
}
