/*
 * Converts the nested legal_form object, a required integer value and an optional title, to and
 * from JSON. fromJson matches keys by index and skips unknown ones. It then requires value to have
 * been seen. toJson writes value and then title.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class LegalFormModuleResp_ModuleLegalFormRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<LegalFormModuleResp.ModuleLegalFormResp>() {

    /**
     * Index 0 is value and index 1 is title, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "value", "title"
    )

    /**
     * Integer adapter for the required value field.
     */
    private val valueAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "value")

    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): LegalFormModuleResp.ModuleLegalFormResp {
        var value_ : Int? = null
        var title : String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for value is rejected here, and the error names the JSON key value.
                0 -> value_ = valueAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "value__", "value", reader
                )
                1 -> title = titleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values so that parsing
                    // continues at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"value":3} gives title null; {"title":"x"} throws missingProperty because value never
        // appeared.
        return LegalFormModuleResp.ModuleLegalFormResp(
            value = value_ ?: throw missingProperty("value__", "value", reader),
            title = title
        )
    }

    /**
     * The parameter value_ holds the whole object, and value_.value is its integer field.
     */
    override fun toJson(writer: JsonWriter, value_: LegalFormModuleResp.ModuleLegalFormResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * 61 = 21 + 39 ("LegalFormModuleResp.ModuleLegalFormResp") + 1.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("LegalFormModuleResp.ModuleLegalFormResp").append(')')
    }
}
