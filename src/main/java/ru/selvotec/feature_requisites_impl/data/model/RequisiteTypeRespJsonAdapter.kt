/*
 * Converts RequisiteTypeResp to and from a JSON object with keys id, slug and title. fromJson
 * gathers the matched keys into locals and builds the object after endObject. slug and title may
 * be null or absent, while id must be present and non-null. toJson writes id first, then slug and
 * title.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class RequisiteTypeRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisiteTypeResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "title")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "slug")

    override fun fromJson(reader: JsonReader): RequisiteTypeResp {
        var id: Int? = null
        var slug: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here through Util.unexpectedNull. A missing id key
                // fails only after the whole object is read, at the constructor call below.
                0 -> {
                    id = integerAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> slug = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments let the keys be read in options order even though the constructor lists
        // slug first.
        return RequisiteTypeResp(
            slug = slug,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter, value: RequisiteTypeResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisiteTypeResp"})"
}
