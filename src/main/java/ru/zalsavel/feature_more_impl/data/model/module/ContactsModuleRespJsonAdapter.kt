/*
 * Converts JSON objects with the keys title, is_active and type into ContactsModuleResp, and
 * converts them back. fromJson walks the object once and matches each key against a fixed options
 * table. It stores hits in nullable locals and checks the required ones only after endObject.
 * toJson writes the three keys in a fixed order through the same per-field adapters, so reading
 * and writing share one set of JSON names.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ContactsModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactsModuleResp>() {

    /**
     * The order of these names sets the indexes selectName returns (0 title, 1 is_active, 2 type),
     * and the when branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "is_active", "type"
    )

    /**
     * Nullable String adapter, so a JSON null title becomes null instead of an error; the last
     * argument is the property name Moshi reports if the adapter lookup fails.
     */
    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    private val isActiveAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isActive")

    private val typeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ContactsModuleResp {
        // The locals start as null, so after the loop a null required value means its key never
        // appeared; a repeated key simply overwrites the earlier value.
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> isActive =
                    isActiveAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isActive", "is_active", reader
                    )
                2 -> type =
                    typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                -1 -> {
                    // Index -1 marks an unknown key; both its name and its value must be skipped
                    // so the next hasNext and selectName see the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // title may stay null, but a missing is_active or type throws missingProperty; e.g.
        // {"type":"x"} fails on isActive.
        return ContactsModuleResp(
            title = title,
            isActive = isActive ?: throw missingProperty("isActive", "is_active", reader),
            type = type ?: throw missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactsModuleResp?) {
        // The adapter is not null-tolerant on its own; callers that need to write null must use
        // nullSafe().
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
        writer.endObject()
    }

    /**
     * A capacity of 40 is exactly the length of "GeneratedJsonAdapter(ContactsModuleResp)": 21 +
     * 18 + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ContactsModuleResp").append(')')
    }
}
