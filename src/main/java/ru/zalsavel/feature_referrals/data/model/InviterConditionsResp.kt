package ru.zalsavel.feature_referrals.data.model

import jd.o_2
import jd.s_2
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

/**
 * isComplete is a non-null Boolean, so a missing is_complete fails parsing instead of defaulting
 * to false.
 */
@s_2(generateAdapter = true)
internal data class InviterConditionsResp(
    val description: EditorJsBlocksResp,
    @o_2(name = "progress_percent")
    val progressPercent: Int?,
    @o_2(name = "progress_text")
    val progressText: String?,
    @o_2(name = "inviter_progress_text")
    val inviterProgressText: String?,
    @o_2(name = "is_complete")
    val isComplete: Boolean,
)
