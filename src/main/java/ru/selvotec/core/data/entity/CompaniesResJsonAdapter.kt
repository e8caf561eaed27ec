/*
 * Reads and writes CompaniesRes as a JSON object with keys id, name, type and is_anonymous. The
 * constructor fetches one adapter per field type from the given Moshi; for type, Moshi resolves
 * CompanyTypeJsonAdapter because CompanyType carries @JsonClass(generateAdapter = true). fromJson
 * collects fields in any order into local nullables and builds the object only after the closing
 * brace. toJson writes the four keys in a fixed order.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("unused")
class CompaniesResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompaniesRes>() {
    /**
     * Each name's position here is the index selectName returns, and the when branches in fromJson
     * rely on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "type",
        "is_anonymous",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val companyTypeAdapter: JsonAdapter<CompanyType> = moshi.adapter(
        CompanyType::class.java,
        emptySet(),
        "type",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isAnonymous",
    )

    override fun fromJson(reader: JsonReader): CompaniesRes {
        var id: Long? = null
        var name: String? = null
        var type: CompanyType? = null
        var isAnonymous: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Known keys give 0 to 3 and anything else gives -1; a repeated key overwrites the
            // earlier value, so the last one wins.
            when (reader.selectName(this.options)) {
                // If a field adapter returns null here, unexpectedNull throws at once, naming the
                // Kotlin property and the JSON key; a key that is simply absent is caught later by
                // missingProperty.
                0 ->
                    id = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )

                1 ->
                    name =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "name",
                                "name",
                                reader,
                            )

                2 -> type =
                    this.companyTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )

                3 ->
                    isAnonymous =
                        this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "isAnonymous",
                                "is_anonymous",
                                reader,
                            )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After -1 the unknown name is still pending, so skipName must come before
                    // skipValue; a nested object or array under that key is skipped whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null and missingProperty throws, so
        // {"id":1,"name":"A","type":{"id":2}} fails on is_anonymous.
        return CompaniesRes(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader,
            ),
            name = name ?: throw Util.missingProperty(
                "name",
                "name",
                reader,
            ),
            type = type ?: throw Util.missingProperty(
                "type",
                "type",
                reader,
            ),
            isAnonymous = isAnonymous ?: throw Util.missingProperty(
                "isAnonymous",
                "is_anonymous",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CompaniesRes?,
    ) {
        // A null value throws rather than writing JSON null; writing null needs this adapter
        // wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        this.longAdapter.toJson(
            writer,
            value_.id,
        )

        writer.name("name")
        this.stringAdapter.toJson(
            writer,
            value_.name,
        )

        writer.name("type")
        this.companyTypeAdapter.toJson(
            writer,
            value_.type,
        )

        // The property isAnonymous is written under is_anonymous, the same key fromJson reads.
        writer.name("is_anonymous")
        this.booleanAdapter.toJson(
            writer,
            value_.isAnonymous,
        )

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CompaniesRes)"
}
