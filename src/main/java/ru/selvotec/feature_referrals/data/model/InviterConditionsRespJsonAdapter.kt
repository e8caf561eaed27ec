/*
 * Converts between JSON objects and InviterConditionsResp with Moshi, mapping snake_case keys such
 * as progress_percent and is_complete onto the Kotlin properties. The constructor asks the Moshi
 * instance for one delegate adapter per value type. fromJson walks the object's keys once,
 * collects the values into local nullable variables and builds the result only after endObject, so
 * key order in the input does not matter. description and is_complete are required and non-null,
 * while the other three fields may be absent or null; toJson writes all five keys in a fixed order
 * through the same delegates.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InviterConditionsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InviterConditionsResp>() {
    /**
     * The position of each key fixes the index that selectName returns and that the when branches
     * in fromJson match, with description at 0 and is_complete at 4; adding or reordering a key
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "description",
        "progress_percent",
        "progress_text",
        "inviter_progress_text",
        "is_complete",
    )
    private val descriptionAdapter: JsonAdapter<BlocksWrapper> =
        moshi.adapter(BlocksWrapper::class.java, emptySet(), "description")
    /**
     * The boxed Integer type is used rather than the primitive one, matching the nullable
     * progressPercent property, which has no null check in fromJson.
     */
    private val progressPercentAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "progressPercent",
        )
    /**
     * This one delegate serves both progress_text and inviter_progress_text, since both are
     * nullable strings.
     */
    private val progressTextAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "progressText")
    /**
     * This is a primitive Boolean lookup; a JSON null still comes back as null here and is turned
     * into an error by the is_complete branch in fromJson.
     */
    private val isCompleteAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isComplete")

    /**
     * A JSON null in a required field fails at once with unexpectedNull, and a required key that
     * never appears fails after the loop with missingProperty. For example, a description object
     * plus "is_complete": null throws at the is_complete branch, while a description object with
     * no is_complete key throws missingProperty for isComplete. A key that appears twice keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): InviterConditionsResp? {
        reader.beginObject()
        var description: BlocksWrapper? = null
        var progressPercent: Int? = null
        var progressText: String? = null
        var inviterProgressText: String? = null
        var isComplete: Boolean? = null

        while (reader.hasNext()) {
            // An unknown key yields -1, and both its name and its value are skipped, so extra
            // fields in the input are ignored.
            when (reader.selectName(options)) {
                0 -> description = descriptionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader,
                    )
                1 -> progressPercent = progressPercentAdapter.fromJson(reader)
                2 -> progressText = progressTextAdapter.fromJson(reader)
                3 -> inviterProgressText = progressTextAdapter.fromJson(reader)
                4 -> isComplete = isCompleteAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isComplete",
                        "is_complete",
                        reader,
                    )
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // The object is closed before the result is built, so the reader sits past this object for
        // the caller.
        reader.endObject()

        return InviterConditionsResp(
            description = description
                ?: throw Util.missingProperty("description", "description", reader),
            progressPercent = progressPercent,
            progressText = progressText,
            inviterProgressText = inviterProgressText,
            isComplete = isComplete
                ?: throw Util.missingProperty("isComplete", "is_complete", reader),
        )
    }

    /**
     * A null root value is rejected; callers holding a nullable value need the nullSafe() wrapper
     * that the message mentions.
     */
    override fun toJson(writer: JsonWriter, value: InviterConditionsResp?) {
        if (value == null) throw NullPointerException(
            "value_ was null! " +
                "Wrap in .nullSafe() to write nullable values.",
        )
        // Nullable fields are handed to their delegates as they are; whether a null pair appears
        // in the output depends on the writer's serializeNulls setting.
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

    override fun toString(): String =
        "GeneratedJsonAdapter(InviterConditionsResp)"
}
