/*
 * Converts ProcessesRes to and from a JSON object with optional "binding" and "binding_status"
 * strings, both handled by one String adapter. Reading never throws for a missing or null key.
 * Instead, the nullable locals are passed straight to the constructor.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

public class ProcessesResJsonAdapter(
    moshi: Moshi
): JsonAdapter<ProcessesRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("binding", "binding_status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "binding")

    public override fun fromJson(reader: JsonReader): ProcessesRes {
        var binding: String? = null
        var bindingStatus: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both end up as null, so the result cannot tell
                // them apart.
                0 -> binding = stringAdapter.fromJson(reader)
                1 -> bindingStatus = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProcessesRes(
            binding = binding,
            bindingStatus = bindingStatus,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ProcessesRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written even when the value is null, which leaves null handling to
        // stringAdapter and the writer.
        writer.beginObject()
        writer.name("binding")
        stringAdapter.toJson(writer, value_.binding)
        writer.name("binding_status")
        stringAdapter.toJson(writer, value_.bindingStatus)
        writer.endObject()
    }

    /**
     * 34 = 21 for the prefix + 12 for "ProcessesRes" + 1 for ")".
     */
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ProcessesRes").append(')')
        }
}
