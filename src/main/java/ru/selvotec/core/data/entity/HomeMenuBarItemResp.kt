/*
 * One menu bar entry. title and link are required, while badge and icon may be absent.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HomeMenuBarItemResp(
    public val title: String,
    public val badge: Int?,
    public val icon: IconResp?,
    public val link: String,
)
