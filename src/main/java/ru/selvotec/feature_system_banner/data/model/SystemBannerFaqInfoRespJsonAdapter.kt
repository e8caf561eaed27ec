/*
 * Decodes and encodes SystemBannerFaqInfoResp with Moshi's streaming API. fromJson reads the
 * object key by key into local variables and passes the nested button object to the adapter Moshi
 * supplies for SystemBannerButtonResp. It builds the model once the object closes. Only title is
 * enforced: an explicit null fails at once and an absent key fails at the end, while the other
 * five fields default to null. toJson writes all six keys in declaration order.
 */
package ru.selvotec.feature_system_banner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SystemBannerFaqInfoRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SystemBannerFaqInfoResp>() {
    /**
     * Positions 0 to 5 are the selectName results handled in fromJson; modal_img_url at index 3
     * fills modelImgUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "img_url", "modal_img_url", "analytics_event", "button")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * One nullable string adapter serves description, img_url, modal_img_url and analytics_event,
     * because all four share the same type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    private val buttonAdapter: JsonAdapter<SystemBannerButtonResp?> = moshi.adapter(SystemBannerButtonResp::class.java, emptySet(), "button")
    override fun fromJson(reader: JsonReader): SystemBannerFaqInfoResp {
        var title: String? = null
        var description: String? = null
        var imgUrl: String? = null
        var modelImgUrl: String? = null
        var analyticsEvent: String? = null
        var button: SystemBannerButtonResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }

                1 -> {
                    description = stringAdapter.fromJson(reader)
                }

                2 -> {
                    imgUrl = stringAdapter.fromJson(reader)
                }

                3 -> {
                    modelImgUrl = stringAdapter.fromJson(reader)
                }

                4 -> {
                    analyticsEvent = stringAdapter.fromJson(reader)
                }

                5 -> {
                    // A JSON null leaves button null. A present button object goes through the
                    // button adapter, and any missing title or link error it raises propagates out
                    // of this call.
                    button = buttonAdapter.fromJson(reader)
                }

                -1 -> {
                    // Both the name and the value of an unrecognised key are consumed, so the
                    // reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"Q"} yields a model whose title is "Q" and whose other fields are
        // all null.
        return SystemBannerFaqInfoResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description,
            imgUrl = imgUrl,
            modelImgUrl = modelImgUrl,
            analyticsEvent = analyticsEvent,
            button = button,
        )
    }

    override fun toJson(writer: JsonWriter, value: SystemBannerFaqInfoResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("img_url")
        stringAdapter.toJson(writer, value.imgUrl)
        writer.name("modal_img_url")
        stringAdapter.toJson(writer, value.modelImgUrl)
        writer.name("analytics_event")
        stringAdapter.toJson(writer, value.analyticsEvent)
        writer.name("button")
        buttonAdapter.toJson(writer, value.button)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SystemBannerFaqInfoResp)"
}
