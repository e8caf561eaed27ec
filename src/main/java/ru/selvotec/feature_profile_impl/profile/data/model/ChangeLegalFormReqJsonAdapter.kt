/*
 * Converts ChangeLegalFormReq to and from a JSON object with Moshi. fromJson walks the object's
 * names, matches them against one options table, reads legal_form_id through a Long adapter and
 * skips any other key. toJson writes the single field back.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION", "ktlint:standard:max-line-length", "ktlint:standard:property-naming",
    "RedundantVisibilityModifier"
)
public class ChangeLegalFormReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChangeLegalFormReq>() {
    /**
     * selectName returns index 0 in this table for legal_form_id and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("legal_form_id")
    private val legalFormIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "legalFormId")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): ChangeLegalFormReq {
        var legalFormId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once here, while an absent key fails only after
                // the loop ends.
                0 -> legalFormId = legalFormIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legalFormId", "legal_form_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key appears twice, the last value read wins, because the local is simply
        // overwritten.
        return ChangeLegalFormReq(
            legalFormId = legalFormId ?: throw Util.missingProperty("legalFormId", "legal_form_id", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ChangeLegalFormReq?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("legal_form_id")
        legalFormIdAdapter.toJson(writer, value.legalFormId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChangeLegalFormReq)"
}
