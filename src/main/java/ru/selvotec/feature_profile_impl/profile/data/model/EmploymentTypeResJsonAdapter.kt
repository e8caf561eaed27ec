/*
 * Moshi adapter that reads and writes EmploymentTypeRes and hands the nested options array to a
 * list adapter that Moshi builds for EmploymentOptionRes elements. fromJson fills three nullable
 * locals by matching names against one options table and skips unknown keys. It throws if any
 * field is null or missing. toJson emits name, title and options in that order.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION", "ktlint:standard:max-line-length", "ktlint:standard:property-naming",
    "RedundantVisibilityModifier"
)
internal class EmploymentTypeResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmploymentTypeRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "options")
    /**
     * One String adapter serves both name and title, since neither field carries qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Types.newParameterizedType keeps the element type, so each array element decodes as
     * EmploymentOptionRes rather than as a generic map.
     */
    private val optionListAdapter: JsonAdapter<List<EmploymentOptionRes>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EmploymentOptionRes::class.java), emptySet(), "options")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): EmploymentTypeRes {
        var name: String? = null
        var title: String? = null
        var options_: List<EmploymentOptionRes>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // An empty array is accepted and yields an empty list; only null or a missing key
                // fails.
                2 -> options_ = optionListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmploymentTypeRes(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            options = options_ ?: throw Util.missingProperty("options_", "options", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EmploymentTypeRes?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("options")
        optionListAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmploymentTypeRes)"
}
