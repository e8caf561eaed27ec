/*
 * Converts CountsRes to and from a JSON object of three optional integer counts under snake_case
 * keys. All three fields share one boxed intAdapter, so any of them may be null or absent without
 * failing. fromJson has no required-field checks and no Util calls. toJson names the three keys in
 * a fixed order and hands any null to intAdapter.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CountsResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountsRes>() {
    /**
     * selectName returns 0, 1 or 2 in this key order, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("need_contractor_signing",
        "need_company_signing", "signed")

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts a JSON null where the
     * primitive one would not.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "needContractorSigning")

    public override fun fromJson(reader: JsonReader): CountsRes {
        var needContractorSigning: Int? = null
        var needCompanySigning: Int? = null
        var signed: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> needContractorSigning = intAdapter.fromJson(reader)
                1 -> needCompanySigning = intAdapter.fromJson(reader)
                2 -> signed = intAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"signed":3} the result is CountsRes(null, null, 3).
        return CountsRes(
            needContractorSigning = needContractorSigning,
            needCompanySigning = needCompanySigning,
            signed = signed
        )
    }

    public override fun toJson(writer: JsonWriter, value: CountsRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("need_contractor_signing")
        intAdapter.toJson(writer, value.needContractorSigning)
        writer.name("need_company_signing")
        intAdapter.toJson(writer, value.needCompanySigning)
        writer.name("signed")
        intAdapter.toJson(writer, value.signed)
        writer.endObject()
    }

    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("CountsRes").append(')') }
}
