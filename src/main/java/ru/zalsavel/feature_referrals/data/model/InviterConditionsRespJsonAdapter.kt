/*
 * Converts between InviterConditionsResp and JSON with snake_case keys. The description object is
 * handed to whatever adapter Moshi supplies for EditorJsBlocksResp, while the other values use
 * plain adapters. fromJson gathers values in any key order and ignores unknown keys. After the
 * object is closed it checks the two required fields, description and is_complete.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

internal class InviterConditionsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InviterConditionsResp>() {

    /**
     * Indices 0 to 4 returned by selectName follow this order and drive the when branches in
     * fromJson.
     */
    private val options = JsonReader.Options.of(
        "description",
        "progress_percent",
        "progress_text",
        "inviter_progress_text",
        "is_complete"
    )

    private val descriptionAdapter = moshi.adapter<EditorJsBlocksResp>(EditorJsBlocksResp::class.java, emptySet(), "description")
    private val progressPercentAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "progressPercent")
    /**
     * One String adapter serves both progress_text and inviter_progress_text, and a JSON null from
     * it is accepted for either field.
     */
    private val progressTextAdapter = moshi.adapter<String>(String::class.java, emptySet(), "progressText")
    private val isCompleteAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isComplete")

    override fun toString() = "GeneratedJsonAdapter(${InviterConditionsResp::class.simpleName})"

    override fun fromJson(reader: JsonReader): InviterConditionsResp {
        reader.beginObject()

        var description: EditorJsBlocksResp? = null
        var progressPercent: Int? = null
        var progressText: String? = null
        var inviterProgressText: String? = null
        var isComplete: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for description fails at once, while the nullable fields below
                // simply store whatever their adapter returns.
                0 -> description = descriptionAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("description", "description", reader)

                1 -> progressPercent = progressPercentAdapter.fromJson(reader)
                2 -> progressText = progressTextAdapter.fromJson(reader)
                3 -> inviterProgressText = progressTextAdapter.fromJson(reader)
                // For {"description": ..., "is_complete": true, "foo": 3} the loop yields 0, 4 and
                // -1, leaving the three progress fields null.
                4 -> isComplete = isCompleteAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull("isComplete", "is_complete", reader)
            }
        }
        reader.endObject()

        // Named arguments let progressText come before progressPercent without mixing them up.
        // Description is checked before isComplete, so it is the one reported when both are
        // missing.
        return InviterConditionsResp(
            description = description ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "description",
                "description",
                reader
            ),
            progressText = progressText,
            progressPercent = progressPercent,
            inviterProgressText = inviterProgressText,
            isComplete = isComplete ?: throw com.squareup.moshi.internal.Util.missingProperty("isComplete", "is_complete", reader),
        )
    }

    /**
     * Writes all five keys in declaration order, reusing the shared String adapter for both text
     * fields.
     */
    override fun toJson(writer: JsonWriter, value: InviterConditionsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("progress_percent")
        progressPercentAdapter.toJson(writer, value.progressPercent)
        writer.name("progress_text")
        progressTextAdapter.toJson(writer, value.progressText)
        writer.name("inviter_progress_text")
        progressTextAdapter.toJson(writer, value.inviterProgressText)
        writer.name("is_complete")
        isCompleteAdapter.toJson(writer, value.isComplete)
        writer.endObject()
    }
}
