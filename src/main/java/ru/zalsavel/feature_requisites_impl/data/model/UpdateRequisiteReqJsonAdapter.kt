/*
 * Reads and writes UpdateRequisiteReq as a JSON object with the keys is_default and name. fromJson
 * accepts a missing or null is_default and leaves isDefault null. It requires name, and throws on
 * a null value or an absent key. toJson always writes both keys, so a null isDefault is written as
 * JSON null unless the writer is set to drop nulls.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class UpdateRequisiteReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateRequisiteReq>() {

    private val options = JsonReader.Options.of("is_default", "name")

    /**
     * The boxed Boolean type matches the nullable isDefault property, so a null can be read and
     * written.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "isDefault")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): UpdateRequisiteReq {
        var isDefault: Boolean? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so both a JSON null and a missing key end up as a
                // null isDefault.
                0 -> isDefault = booleanAdapter.fromJson(reader)
                // A null name fails at once, while an absent name fails after endObject.
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateRequisiteReq(
            isDefault = isDefault,
            name = name ?: throw Util.missingProperty("name", "name", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateRequisiteReq?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_default")
        // A null isDefault still reaches the writer, which decides whether the key is kept.
        booleanAdapter.toJson(writer, value_.isDefault)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 40 is the 21-character prefix, plus the 18-character class name, plus 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("UpdateRequisiteReq").append(')')
    }
}
