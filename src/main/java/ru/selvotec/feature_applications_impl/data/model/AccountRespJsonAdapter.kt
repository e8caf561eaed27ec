/*
 * Turns an account JSON object into an AccountResp and back. Reading walks the object key by key
 * and stores each recognised value in a local. It builds the result only once the object is
 * closed, so key order does not matter and a repeated key keeps its last value. Unknown keys are
 * skipped. A JSON null in any field raises Util.unexpectedNull at once, while an absent field
 * raises Util.missingProperty only after the whole object has been read.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.IconResp

internal class AccountRespJsonAdapter(moshi: Moshi) : JsonAdapter<AccountResp>() {

    /**
     * Index order here is what fromJson's when branches match: 0 icon, 1 title, 2 description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "description")

    private val iconRespAdapter: JsonAdapter<IconResp> =
        moshi.adapter(IconResp::class.java, emptySet(), "icon")

    /**
     * One String adapter serves both title and description.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): AccountResp {
        var icon: IconResp? = null
        var title: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    icon = iconRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "icon", "icon", reader
                    )
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader
                    )
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader
                    )
                }
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value must be skipped, for example a whole nested object under an
                    // extra key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AccountResp(
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
        )
    }

    /**
     * Keys are written in a fixed order, icon, title, description, whatever order they were read
     * in.
     */
    override fun toJson(writer: JsonWriter, value_: AccountResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("icon")
        iconRespAdapter.toJson(writer, value_.icon)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AccountResp)"
}
