/*
 * Converts BannerListModuleResp to and from JSON through Moshi. The constructor resolves one
 * delegate adapter per property type. fromJson reads the object in one pass, storing each decoded
 * value in a local variable, and checks required fields and builds the object only after
 * endObject. toJson writes all four keys in a fixed order through the same delegates.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class BannerListModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerListModuleResp>() {

    /**
     * The order of these keys fixes the indexes 0 to 3 that selectName returns in fromJson, so
     * reordering them without the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "is_active",
        "type",
        "items"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isActive"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    /**
     * The parameterized List<BannerResp> type makes Moshi build a list adapter that decodes each
     * element with the adapter resolved for BannerResp.
     */
    private val listOfBannerRespAdapter: JsonAdapter<List<BannerListModuleResp.BannerResp>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BannerListModuleResp.BannerResp::class.java),
        emptySet(),
        "items"
    )

    override fun fromJson(reader: JsonReader): BannerListModuleResp? {
        reader.beginObject()
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var items: List<BannerListModuleResp.BannerResp>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                // A JSON null for a required key throws unexpectedNull at once, while an absent
                // key is caught later by missingProperty; only title accepts both.
                1 -> isActive = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isActive", "is_active", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                3 -> items = listOfBannerRespAdapter.fromJson(reader) ?: throw unexpectedNull("items", "items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerListModuleResp(
            title = title,
            isActive = isActive ?: throw missingProperty("isActive", "is_active", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            items = items ?: throw missingProperty("items", "items", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; as the message says, callers that need
     * null output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: BannerListModuleResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("title")
            nullableStringAdapter.toJson(writer, value_.title)
            writer.name("is_active")
            booleanAdapter.toJson(writer, value_.isActive)
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
            writer.name("items")
            listOfBannerRespAdapter.toJson(writer, value_.items)
            writer.endObject()
        }
    }

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("BannerListModuleResp")
        sb.append(')')
        return sb.toString()
    }
}
