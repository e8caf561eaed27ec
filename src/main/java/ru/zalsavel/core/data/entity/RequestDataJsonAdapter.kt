/*
 * Converts RequestData to and from JSON. The id goes through the constructor. error_code, message
 * and status are assigned to the inherited properties after construction, and only when their key
 * appeared. toJson writes all four keys, with status serialized by the RequestStatus enum adapter.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "error_code", "message",
        "status")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * Shared by error_code and message, both nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "errorCode")

    private val nullableRequestStatusAdapter: JsonAdapter<RequestStatus?> =
        moshi.adapter(RequestStatus::class.java, emptySet(), "status")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RequestData").append(')')
    }

    override fun fromJson(reader: JsonReader): RequestData {
        var id: Long? = null
        var errorCode: String? = null
        // Each *Set flag records that its key was present, even with a null value, so an absent
        // key leaves the base class's initial value untouched instead of overwriting it with null.
        var errorCodeSet: Boolean = false
        var message: String? = null
        var messageSet: Boolean = false
        var status: RequestStatus? = null
        var statusSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow options: 0 id, 1 error_code, 2 message, 3 status; -1 is any other
            // key, skipped with its value.
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":5,"status":"verified"} builds RequestData(5) and sets only status, to
        // VERIFIED; errorCode and message keep their defaults.
        return RequestData(
            id = id
        ).apply {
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
     * Throws on a null object; null fields are written as JSON null, which Moshi's writer omits
     * unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value_: RequestData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("status")
        nullableRequestStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
