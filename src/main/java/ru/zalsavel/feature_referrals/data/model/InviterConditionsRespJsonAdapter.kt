package ru.zalsavel.feature_referrals.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

internal class InviterConditionsRespJsonAdapter(
    moshi: i0_2
) : r_2<InviterConditionsResp>() {

    /**
     * A name's position in this list is its branch number in fromJson, from 0 for description
     * through 4 for is_complete.
     */
    private val options = u_2.a(
        "description",
        "progress_percent",
        "progress_text",
        "inviter_progress_text",
        "is_complete"
    )

    private val descriptionAdapter = moshi.b(EditorJsBlocksResp::class.java, emptySet(), "description")
    private val progressPercentAdapter = moshi.b(Int::class.javaObjectType, emptySet(), "progressPercent")
    /**
     * This adapter is also used for inviter_progress_text. Both fields are String?, so one adapter
     * serves both.
     */
    private val progressTextAdapter = moshi.b(String::class.java, emptySet(), "progressText")
    private val isCompleteAdapter = moshi.b(Boolean::class.java, emptySet(), "isComplete")

    override fun toString() = "GeneratedJsonAdapter(${InviterConditionsResp::class.simpleName})"

    override fun fromJson(reader: v_2): InviterConditionsResp {
        reader.c()

        var description: EditorJsBlocksResp? = null
        var progressPercent: Int? = null
        var progressText: String? = null
        var inviterProgressText: String? = null
        var isComplete: Boolean? = null

        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    // Keys not listed in options land here and don't fail parsing.
                    reader.K()
                    reader.L()
                }
                0 -> description = descriptionAdapter.fromJson(reader)
                    ?: throw ld.f_2.m("description", "description", reader)

                // There is no range check: any Int is accepted, and null or a missing key leaves
                // it null.
                1 -> progressPercent = progressPercentAdapter.fromJson(reader)
                2 -> progressText = progressTextAdapter.fromJson(reader)
                3 -> inviterProgressText = progressTextAdapter.fromJson(reader)
                // Unlike the Int? and String? fields, an explicit null here throws rather than
                // being stored.
                4 -> isComplete = isCompleteAdapter.fromJson(reader)
                    ?: throw ld.f_2.m("isComplete", "is_complete", reader)
            }
        }
        reader.h()

        // description is checked before isComplete, so with both missing the error names
        // description.
        return InviterConditionsResp(
            description = description ?: throw ld.f_2.g(
                "description",
                "description",
                reader
            ),
            progressText = progressText,
            progressPercent = progressPercent,
            inviterProgressText = inviterProgressText,
            isComplete = isComplete ?: throw ld.f_2.g("isComplete", "is_complete", reader),
        )
    }

    /**
     * Null input throws, so callers writing optional values need the wrapper named in the message.
     */
    override fun toJson(writer: b0_2, value: InviterConditionsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.p("progress_percent")
        progressPercentAdapter.toJson(writer, value.progressPercent)
        writer.p("progress_text")
        progressTextAdapter.toJson(writer, value.progressText)
        writer.p("inviter_progress_text")
        progressTextAdapter.toJson(writer, value.inviterProgressText)
        writer.p("is_complete")
        isCompleteAdapter.toJson(writer, value.isComplete)
        writer.k()
    }
}
