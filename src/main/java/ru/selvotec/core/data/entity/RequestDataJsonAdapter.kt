/*
 * Converts RequestData to and from JSON, covering its own id and the inherited error_code, message
 * and status. The id is passed to the RequestData constructor. The three inherited properties are
 * assigned after construction, and only for keys that appeared in the JSON, with one flag per
 * property recording that. Writing emits all four keys, including null values.
 */
package ru.selvotec.core.data.entity

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RequestDataJsonAdapter(moshi: Moshi) : JsonAdapter<RequestData>() {
    /**
     * Indices run 0 id, 1 error_code, 2 message and 3 status, and the when in fromJson depends on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "error_code", "message", "status")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * This one String adapter reads and writes both error_code and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorCode")
    private val nullableRequestStatusAdapter: JsonAdapter<RequestStatus?> = moshi.adapter(RequestStatus::class.java, emptySet(), "status")
    
    override fun toString(): String = MessageFormatter.buildString(33, "GeneratedJsonAdapter(RequestData)", "toString(...)")
    
    override fun fromJson(reader: JsonReader): RequestData {
        var result_id: Long? = null
        var result_errorCode: String? = null
        // Each flag tells a key present with null apart from a key absent: {"status": null} sets
        // the flag and assigns null, while leaving status out keeps the value RequestData was
        // constructed with.
        var resultSetter_errorCode = false
        var result_status: RequestStatus? = null
        var resultSetter_status = false
        var result_message: String? = null
        var resultSetter_message = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result_id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    result_errorCode = nullableStringAdapter.fromJson(reader)
                    resultSetter_errorCode = true
                }
                2 -> {
                    result_message = nullableStringAdapter.fromJson(reader)
                    resultSetter_message = true
                }
                3 -> {
                    result_status = nullableRequestStatusAdapter.fromJson(reader)
                    resultSetter_status = true
                }
            }
        }
        reader.endObject()
        val result = RequestData(id = result_id)
        // Inherited properties are only overwritten when present in the JSON
        if (resultSetter_errorCode) {
            result.errorCode = result_errorCode
        }
        if (resultSetter_message) {
            result.message = result_message
        }
        if (resultSetter_status) {
            result.status = result_status
        }
        return result
    }
    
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
