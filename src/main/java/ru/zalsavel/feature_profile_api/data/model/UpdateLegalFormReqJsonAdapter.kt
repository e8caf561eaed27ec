/*
 * Moshi adapter for UpdateLegalFormReq, mapping the single JSON key legal_form_id to the required
 * Long legalFormId. fromJson scans the object and skips unknown keys. It fails if the id is null
 * or never seen. toJson writes a one-key object.
 */
package ru.zalsavel.feature_profile_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateLegalFormReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateLegalFormReq>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("legal_form_id")

    private val legalFormIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "legalFormId")

    override fun fromJson(reader: JsonReader): UpdateLegalFormReq {
        var legalFormId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails immediately; a valid value is kept, and a later duplicate key
                // replaces it.
                0 -> legalFormId = legalFormIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "legalFormId",
                        "legal_form_id",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This missing-property error covers bodies such as {} or {"other":1}, where the loop
        // never sets legalFormId.
        return UpdateLegalFormReq(
            legalFormId = legalFormId
                ?: throw Util.missingProperty("legalFormId",
                    "legal_form_id",
                    reader)
        )
    }

    /**
     * Produces, for example, {"legal_form_id":7} for UpdateLegalFormReq(7); a null request throws
     * instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UpdateLegalFormReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("legal_form_id")
        legalFormIdAdapter.toJson(writer, value.legalFormId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateLegalFormReq)"
}
