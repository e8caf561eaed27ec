/*
 * Converts AgreementResp to and from a JSON object with a numeric id and a string title, using
 * Moshi's built-in Long and String adapters. Both keys are required and non-null, and any other
 * key is skipped.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.AgreementResp

internal class AgreementsInfoResp_AgreementRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgreementResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    /**
     * Moshi's Long adapter rejects numbers that are not exact longs, so an id of 1.5 fails with
     * JsonDataException.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): AgreementResp {
        var id: Long? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is id and 1 is title, matching the options order; repeated keys keep the
            // last value.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "id", "id",
                    reader
                )

                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "title", "title",
                    reader
                )
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Given {"id":7}, the loop ends with title still null and missingProperty throws for
        // title.
        return AgreementResp(
            id = id ?: throw missingProperty("id", "id", reader),
            title = title ?: throw missingProperty("title", "title", reader)
        )
    }

    /**
     * Writes id before title, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value: AgreementResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AgreementsInfoResp.AgreementResp)"
}
