/*
 * Reads and writes ApiErrorResp with Moshi while keeping its constructor defaults. fromJson clears
 * one bit in a mask for each of the five properties it finds. If all five were found, it calls the
 * primary constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor by
 * reflection and passes the mask, so missing properties take their declared defaults. That
 * constructor is looked up once and cached in constructorRef. JSON null is accepted for the four
 * nullable properties but not for code.
 */
package ru.zalsavel.core.data.api.error

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class ApiErrorRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorResp>() {
    /**
     * Index i here clears bit i of mask0, so this order must match the bit constants in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("title", "detail", "event", "fields", "code")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    val fieldsAdapter: JsonAdapter<List<ApiErrorFieldResp>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiErrorFieldResp::class.java), emptySet(), "fields")

    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "code")

    override fun fromJson(reader: JsonReader): ApiErrorResp {
        // Each cleared bit marks a property read from JSON; set bits fall back to constructor defaults
        var mask0 = -1
        var title: String? = null
        var detail: String? = null
        var event: String? = null
        var fields: List<ApiErrorFieldResp>? = null
        // This 0 reaches the object only when code was read. If code is missing, its mask bit
        // stays set and the defaults constructor ignores the argument.
        var code: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // title clears bit 0, and detail, event, fields and code clear bits 1 to 4 in
                    // turn.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    detail = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    event = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fields = fieldsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with its low five bits cleared, which means all five keys were present.
        // JSON with only "title" and "code" leaves 0xffffffee, so the defaults path runs and
        // detail, event and fields come out null.
        return if (mask0 == 0xffffffe0.toInt()) {
            ApiErrorResp(
                title,
                detail,
                event,
                fields,
                code!!
            )
        } else {
            // The expected signature is the five property types, then the int mask, then the
            // marker type. It is resolved only the first time the defaults path runs.
            val localConstructor: Constructor<ApiErrorResp> = this.constructorRef ?: ApiErrorResp::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter, which only tells
            // this constructor apart from the primary one.
            localConstructor.newInstance(
                title,
                detail,
                event,
                fields,
                code,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all five names. Whether a null title, detail, event or fields value appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiErrorResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("detail")
        stringAdapter.toJson(writer, value_.detail)
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("fields")
        fieldsAdapter.toJson(writer, value_.fields)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ApiErrorResp").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<ApiErrorResp>? = null
}
