/*
 * Describes an inviter's conditions: a required description made of editor blocks and a completion
 * flag, plus an optional progress percent, progress text and inviter progress text.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

@JsonClass(generateAdapter = true)
internal data class InviterConditionsResp(
    val description: EditorJsBlocksResp,
    @Json(name = "progress_percent")
    val progressPercent: Int?,
    @Json(name = "progress_text")
    val progressText: String?,
    @Json(name = "inviter_progress_text")
    val inviterProgressText: String?,
    @Json(name = "is_complete")
    val isComplete: Boolean,
)
