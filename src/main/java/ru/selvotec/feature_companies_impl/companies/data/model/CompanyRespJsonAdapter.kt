/*
 * Converts between JSON objects and CompanyResp using Moshi. The constructor asks the shared Moshi
 * instance for one child adapter per property. fromJson reads keys in any order into nullable
 * locals and builds CompanyResp only after endObject. toJson writes the four keys in a fixed
 * order. The nested type object goes to whatever CompanyTypeResp adapter Moshi supplies, which is
 * the companion adapter class for that type.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_companies_impl.companies.data.model.CompanyResp.CompanyTypeResp

public class CompanyRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyResp>() {
    /**
     * The key order fixes the indices that selectName returns: id 0, name 1, type 2, is_anonymous
     * 3. Reordering these keys means reordering the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type",
            "is_anonymous")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val companyTypeRespAdapter: JsonAdapter<CompanyTypeResp> =
            moshi.adapter(CompanyTypeResp::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isAnonymous")

    public override fun fromJson(reader: JsonReader): CompanyResp {
        var id: Long? = null
        var name: String? = null
        var type: CompanyTypeResp? = null
        var isAnonymous: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any of the four keys fails at once through unexpectedNull.
            // A repeated key simply overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> type = companyTypeRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                3 -> isAnonymous = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isAnonymous", "is_anonymous", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skip calls are needed: skipName drops the key and skipValue drops its
                    // whole value, nested objects and arrays included, so the next hasNext sees
                    // the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty. The error
        // names both the Kotlin property and the JSON key, for example isAnonymous and
        // is_anonymous.
        return CompanyResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            isAnonymous = isAnonymous ?: throw Util.missingProperty("isAnonymous", "is_anonymous",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CompanyResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        companyTypeRespAdapter.toJson(writer, value_.type)
        writer.name("is_anonymous")
        booleanAdapter.toJson(writer, value_.isAnonymous)
        writer.endObject()
    }

    /**
     * The capacity 33 matches the returned text: 21 characters for "GeneratedJsonAdapter(", 11 for
     * "CompanyResp" and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CompanyResp").append(')')
    }
}
