/*
 * Models a menu bar item with a required title and link, and an optional integer badge and icon.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.IconResp

@JsonClass(generateAdapter = true)
data class HomeMenuBarItemResp(
    val title: String,
    val badge: Int?,
    val icon: IconResp?,
    val link: String
)
