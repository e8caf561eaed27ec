/*
 * Converts CompanyType to and from a JSON object with keys id and title. fromJson scans keys in
 * any order, skips unknown ones and builds the object after the closing brace. The id is required,
 * while title may be missing or null and ends up null either way. toJson writes id, then title.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused")
class CompanyTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompanyType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    override fun fromJson(reader: JsonReader): CompanyType {
        var id: Long? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    id =
                        this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )

                // Unlike id, title gets no null check, so a JSON null and a missing key both leave
                // title null.
                1 ->
                    title = this.nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompanyType(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader,
            ),
            title = title,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CompanyType?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(
            writer,
            value_.id,
        )

        // With a null title, Moshi's JsonWriter drops the title key entirely unless serializeNulls
        // is on, so CompanyType(3, null) comes out as {"id":3}.
        writer.name("title")
        this.nullableStringAdapter.toJson(
            writer,
            value_.title,
        )

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CompanyType)"
}
