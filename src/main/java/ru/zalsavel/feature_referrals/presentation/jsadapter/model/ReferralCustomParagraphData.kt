/*
 * Holds a custom paragraph block's data: required text, plus an optional corner radius and
 * background color, with a generated Moshi adapter.
 */
package ru.zalsavel.feature_referrals.presentation.jsadapter.model

import com.squareup.moshi.JsonClass
import work.upstarts.editorjskit.models.data.EJData

@JsonClass(generateAdapter = true)
data class ReferralCustomParagraphData(
    val text: String,
    val cornerRadius: Int?,
    val backgroundColor: String?
) : EJData()
