/*
 * Converts DocumentSignatureReq to and from a JSON object with one required string under value.
 * fromJson keeps the last value seen, skips unknown names and throws if the value is null or
 * absent. toJson writes the single key back.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DocumentSignatureReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DocumentSignatureReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "value")

    public override fun fromJson(reader: JsonReader): DocumentSignatureReq {
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName, skipValue steps over the whole value, including nested
                    // objects or arrays, so reading resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DocumentSignatureReq(
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DocumentSignatureReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        // value.value reads the field of the model parameter, which shares its name with that
        // field.
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    /**
     * Capacity 42 is 21 prefix characters, 20 for the class name and one closing parenthesis.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DocumentSignatureReq").append(')') }
}
