/*
 * Converts the five counters of ActsInfoRes between a JSON object and the model, using Moshi's
 * streaming reader and writer. fromJson walks the object once. It matches each key against a fixed
 * options table by index and hands the value to one shared nullable Int adapter, so a key that is
 * absent or null leaves its field null. toJson writes all five keys in the same order that options
 * lists them.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class ActsInfoResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActsInfoRes>() {
    /**
     * The order of these names fixes the indices 0 to 4 that selectName returns and fromJson
     * switches on, so reordering them means changing both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cancelled", "done", "in_processing", "pending_company_signature",
        "pending_employee_signature"
    )

    /**
     * Int::class.javaObjectType asks for the boxed Integer type so the adapter can yield null, and
     * this one instance serves all five fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "cancelled")

    override fun toString(): String = "GeneratedJsonAdapter(ActsInfoRes)"

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "DuplicatedCode")
    override fun fromJson(reader: JsonReader): ActsInfoRes {
        reader.beginObject()
        var cancelled: Int? = null
        var done: Int? = null
        var inProcessing: Int? = null
        var pendingCompanySignature: Int? = null
        var pendingEmployeeSignature: Int? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, so an extra key such as
            // "total" is skipped instead of failing the parse.
            when (reader.selectName(options)) {
                0 -> cancelled = nullableIntAdapter.fromJson(reader)
                1 -> done = nullableIntAdapter.fromJson(reader)
                2 -> inProcessing = nullableIntAdapter.fromJson(reader)
                3 -> pendingCompanySignature = nullableIntAdapter.fromJson(reader)
                4 -> pendingEmployeeSignature = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // skipName and then skipValue discard both the unknown key and its whole
                    // value, including nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActsInfoRes(
            cancelled = cancelled,
            done = done,
            inProcessing = inProcessing,
            pendingCompanySignature = pendingCompanySignature,
            pendingEmployeeSignature = pendingEmployeeSignature
        )
    }

    @Suppress("DuplicatedCode", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun toJson(writer: JsonWriter, value: ActsInfoRes?) {
        // A null top-level value is refused here, so callers that need to write null must wrap
        // this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cancelled")
        nullableIntAdapter.toJson(writer, value.cancelled)
        writer.name("done")
        nullableIntAdapter.toJson(writer, value.done)
        writer.name("in_processing")
        nullableIntAdapter.toJson(writer, value.inProcessing)
        writer.name("pending_company_signature")
        nullableIntAdapter.toJson(writer, value.pendingCompanySignature)
        writer.name("pending_employee_signature")
        nullableIntAdapter.toJson(writer, value.pendingEmployeeSignature)
        writer.endObject()
    }
}
