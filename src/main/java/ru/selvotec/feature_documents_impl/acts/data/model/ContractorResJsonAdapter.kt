/*
 * Converts ContractorRes to and from a JSON object with Moshi. fromJson accepts keys in any order,
 * routes each by its index in options to a String, Int or PositionRes adapter, and skips unknown
 * keys. Name and id are required: an explicit null fails at once, and an absent key fails after
 * the object is closed. Position may be null or missing. toJson always writes all three keys.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.PositionRes

class ContractorResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContractorRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("full_name", "id", "position")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fullName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * This adapter is typed nullable, so a null "position" value maps to null instead of failing.
     */
    private val positionResAdapter: JsonAdapter<PositionRes?> =
        moshi.adapter(PositionRes::class.java, emptySet(), "position")

    override fun toString(): String = "GeneratedJsonAdapter(ContractorRes)"

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "DuplicatedCode")
    override fun fromJson(reader: JsonReader): ContractorRes {
        reader.beginObject()
        var fullName: String? = null
        var id: Int? = null
        var position: PositionRes? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "full_name": null throws here, and the error names both the Kotlin
                // property and the JSON key.
                0 -> fullName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fullName", "full_name", reader)
                1 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> position = positionResAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so they catch keys that never appeared; for example,
        // {"id": 3} fails on fullName. Once they pass, Kotlin smart-casts both locals to non-null
        // for the constructor.
        if (fullName == null) {
            throw Util.missingProperty("fullName", "full_name", reader)
        }
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        return ContractorRes(
            fullName = fullName,
            id = id,
            position = position
        )
    }

    @Suppress("DuplicatedCode", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun toJson(writer: JsonWriter, value: ContractorRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("full_name")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("position")
        positionResAdapter.toJson(writer, value.position)
        writer.endObject()
    }
}
