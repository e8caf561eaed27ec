/*
 * Converts between RequisiteTypeResp values and JSON objects with the keys id, slug and title,
 * using Moshi's streaming reader and writer. fromJson stores each known key in a local variable,
 * skips unknown keys and builds the value once the object closes. toJson writes all three keys in
 * a fixed order. Only id is required, while slug and title may be absent or null.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RequisiteTypeRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisiteTypeResp>() {

    /**
     * selectName returns a position in this list, and the when branches 0, 1 and 2 depend on that
     * order.
     */
    private val options = JsonReader.Options.of("id", "slug", "title")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    /**
     * One String adapter serves both slug and title, since they share a type.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "slug")

    override fun fromJson(reader: JsonReader): RequisiteTypeResp {
        var id: Int? = null
        var slug: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws right away; an id that never appears throws only after
                // the whole object is read.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> slug = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequisiteTypeResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug,
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequisiteTypeResp?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * Capacity 39 is the 21-character prefix, plus the 17-character class name, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RequisiteTypeResp").append(')')
    }
}
