/*
 * Reads and writes EmploymentOptionRes as a JSON object with Moshi. fromJson collects value and
 * title into nullable locals while walking the object's names and skips unknown ones. It builds
 * the instance only when both were seen. toJson writes them in the fixed order value, then title.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION", "ktlint:standard:max-line-length", "ktlint:standard:property-naming",
    "RedundantVisibilityModifier"
)
internal class EmploymentOptionResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmploymentOptionRes>() {
    /**
     * selectName maps value to 0 and title to 1, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "title")
    private val valueAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "value")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): EmploymentOptionRes {
        var value_: Long? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either field throws at once, and the error carries the property
                // and JSON names passed here.
                0 -> value_ = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in declaration order, so an object lacking both fails on value
        // first.
        return EmploymentOptionRes(
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EmploymentOptionRes?,
    ) {
        // A null value is rejected here; callers that need null output wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EmploymentOptionRes)"
}
