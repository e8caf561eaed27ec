/*
 * Converts TaxData to and from JSON the same way RequestDataJsonAdapter does, with binding_id in
 * place of id. bindingId is passed to the constructor. error_code, message and status are assigned
 * afterwards, only if their key was read. toJson writes all four keys in a fixed order.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaxDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaxData>() {
    /**
     * Order defines the selectName indexes: 0 binding_id, 1 error_code, 2 message, 3 status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("binding_id", "error_code",
        "message", "status")

    /**
     * binding_id is read as a boxed Long, so a JSON null becomes null rather than failing as a
     * primitive would.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "bindingId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "errorCode")

    private val nullableRequestStatusAdapter: JsonAdapter<RequestStatus?> =
        moshi.adapter(RequestStatus::class.java, emptySet(), "status")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TaxData").append(')')
    }

    override fun fromJson(reader: JsonReader): TaxData {
        var bindingId: Long? = null
        var errorCode: String? = null
        // A flag tells an absent key from an explicit null: {"error_code":null} clears errorCode,
        // while omitting the key keeps the inherited default.
        var errorCodeSet: Boolean = false
        var message: String? = null
        var messageSet: Boolean = false
        var status: RequestStatus? = null
        var statusSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bindingId = nullableLongAdapter.fromJson(reader)
                1 -> {
                    errorCode = nullableStringAdapter.fromJson(reader)
                    errorCodeSet = true
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
                3 -> {
                    status = nullableRequestStatusAdapter.fromJson(reader)
                    statusSet = true
                }
                -1 -> {
                    // Unrecognised keys are consumed, name and value together, so the loop can go
                    // on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TaxData(
            bindingId = bindingId
        ).apply {
            // Applied after construction because these properties are not constructor parameters
            // of TaxData.
            if (errorCodeSet) {
                this.errorCode = errorCode
            }
            if (messageSet) {
                this.message = message
            }
            if (statusSet) {
                this.status = status
            }
        }
    }

    /**
     * Null fields reach the child adapters, which write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TaxData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("binding_id")
        nullableLongAdapter.toJson(writer, value_.bindingId)
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("status")
        nullableRequestStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
