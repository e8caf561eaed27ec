/*
 * Reads and writes the nested company type object {id, title} for CompanyResp. The flow is the
 * same as the parent adapter: matched keys fill nullable locals, unknown keys are skipped, and the
 * result is built after endObject. The difference is that only id is mandatory, while title passes
 * through as nullable in both directions.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_companies_impl.companies.data.model.CompanyResp.CompanyTypeResp

public class CompanyResp_CompanyTypeRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyTypeResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * The adapter is typed as String?, so a JSON null title is accepted instead of raising an
     * error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    public override fun fromJson(reader: JsonReader): CompanyTypeResp {
        var id: Long? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // There is no null check here, so "title": null and a missing title key both end
                // as a null title.
                1 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a missing id throws here; title is never required.
        return CompanyTypeResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CompanyTypeResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * The capacity 49 equals 21 + 27 + 1 characters for the prefix, "CompanyResp.CompanyTypeResp"
     * and the closing parenthesis.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CompanyResp.CompanyTypeResp").append(')')
    }
}
