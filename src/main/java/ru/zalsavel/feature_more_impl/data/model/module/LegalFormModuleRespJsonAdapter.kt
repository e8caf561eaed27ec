/*
 * Converts LegalFormModuleResp to and from JSON objects with title, is_active, type and a nested
 * legal_form object. fromJson looks up each key's index in options and stores the parsed value in
 * a nullable local. It hands legal_form to a separate adapter for the nested type, then checks the
 * three required fields once the object is closed. toJson writes the same four keys in the same
 * order and again delegates the nested object.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.feature_more_impl.data.model.module.LegalFormModuleResp.ModuleLegalFormResp

class LegalFormModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegalFormModuleResp>() {

    /**
     * The indexes 0 to 3 that selectName returns follow this order; legal_form is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "is_active", "type", "legal_form"
    )

    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    private val isActiveAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isActive")

    private val typeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    /**
     * Moshi resolves this adapter for the nested class, normally
     * LegalFormModuleResp_ModuleLegalFormRespJsonAdapter; errors inside the nested object, such as
     * a missing value, surface from this call.
     */
    private val legalFormAdapter = moshi.adapter<ModuleLegalFormResp>(
        ModuleLegalFormResp::class.java, emptySet(), "legalForm"
    )

    override fun fromJson(reader: JsonReader): LegalFormModuleResp {
        // Only title may end up null; the other three locals are checked after endObject.
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var legalForm: ModuleLegalFormResp? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> isActive = isActiveAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "isActive", "is_active", reader
                )
                2 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "type", "type", reader
                )
                // An explicit "legal_form": null throws unexpectedNull at once, while an absent
                // key is caught later by missingProperty.
                3 -> legalForm = legalFormAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "legalForm", "legal_form", reader
                )
                -1 -> {
                    // An unrecognised key is skipped with its whole value, which may itself be a
                    // nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"is_active":false,"type":"t","legal_form":{"value":2}} succeeds with title
        // null, but leaving out legal_form throws missingProperty for legalForm.
        return LegalFormModuleResp(
            title = title,
            isActive = isActive ?: throw missingProperty("isActive", "is_active", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            legalForm = legalForm ?: throw missingProperty("legalForm", "legal_form", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LegalFormModuleResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("is_active")
        isActiveAdapter.toJson(writer, value_.isActive)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("legal_form")
        // The nested object is written through its own adapter, producing an object under the
        // legal_form key.
        legalFormAdapter.toJson(writer, value_.legalForm)
        writer.endObject()
    }

    /**
     * 41 = 21 + 19 ("LegalFormModuleResp") + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LegalFormModuleResp").append(')')
    }
}
