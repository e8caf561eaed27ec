/*
 * Reads and writes ProfileModuleResp as a JSON object with title, is_active, type and can_edit.
 * fromJson selects each key's index from options and stores the value in a nullable local. It
 * rejects explicit nulls in required fields and, after endObject, throws missingProperty for any
 * required key that never appeared. toJson writes the four keys in a fixed order, and one Boolean
 * adapter serves both flags.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ProfileModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileModuleResp>() {

    /**
     * The name order sets the indexes 0 to 3, and the when in fromJson relies on it, with can_edit
     * at 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "is_active", "type", "can_edit"
    )

    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    /**
     * One Boolean adapter is shared by is_active and can_edit; each unexpectedNull or
     * missingProperty call passes its own property and key names.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isActive")

    private val typeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ProfileModuleResp {
        // title is the only local allowed to remain null when the object is built.
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var canEdit: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> isActive = booleanAdapter.fromJson(reader)
                    ?: throw unexpectedNull("isActive", "is_active", reader)
                2 -> type = typeAdapter.fromJson(reader)
                    ?: throw unexpectedNull("type", "type", reader)
                // can_edit is required, like is_active, so both null and absence lead to an
                // exception.
                3 -> canEdit = booleanAdapter.fromJson(reader)
                    ?: throw unexpectedNull("canEdit", "can_edit", reader)
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped with their values so that new server fields are
                    // ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"is_active":true,"type":"p"} throws missingProperty for canEdit, since every flag must
        // be present.
        return ProfileModuleResp(
            title = title,
            isActive = isActive ?: throw missingProperty("isActive", "is_active", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            canEdit = canEdit ?: throw missingProperty("canEdit", "can_edit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProfileModuleResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("can_edit")
        // can_edit is written through the same Boolean adapter used for is_active.
        booleanAdapter.toJson(writer, value_.canEdit)
        writer.endObject()
    }

    /**
     * 39 = 21 + 17 ("ProfileModuleResp") + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ProfileModuleResp").append(')')
    }
}
