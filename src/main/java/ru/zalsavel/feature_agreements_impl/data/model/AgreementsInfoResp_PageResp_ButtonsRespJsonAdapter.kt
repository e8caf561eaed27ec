/*
 * Converts ButtonsResp to and from a JSON object whose only recognised key is primary, and hands
 * that value to the PrimaryResp adapter from Moshi. The key is required and non-null, and any
 * other key is skipped.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp.ButtonsResp.PrimaryResp

internal class AgreementsInfoResp_PageResp_ButtonsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageResp.ButtonsResp>() {

    /**
     * There is a single name, so selectName yields 0 for primary and -1 for everything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("primary")

    private val primaryRespAdapter: JsonAdapter<PrimaryResp> =
        moshi.adapter(PrimaryResp::class.java, emptySet(), "primary")

    override fun fromJson(reader: JsonReader): PageResp.ButtonsResp {
        var primary: PrimaryResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"primary":null} fails here, while {} gets through the loop and fails at the
                // missingProperty check below.
                0 -> primary = primaryRespAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "primary", "primary",
                    reader
                )
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before returning, so the enclosing object's read continues
        // with its next key.
        reader.endObject()
        return PageResp.ButtonsResp(
            primary = primary ?: throw missingProperty("primary", "primary", reader)
        )
    }

    /**
     * Refuses null; the nullSafe() wrapper is the way to write null.
     */
    override fun toJson(writer: JsonWriter, value: PageResp.ButtonsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primary")
        primaryRespAdapter.toJson(writer, value.primary)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AgreementsInfoResp.PageResp.ButtonsResp)"
}
