/*
 * Decodes and encodes SystemBannerResp, the root of the banner model tree. fromJson accepts keys
 * in any order and passes the button and faq objects to the adapters Moshi supplies for
 * SystemBannerButtonResp and SystemBannerFaqInfoResp. A failure inside either nested object
 * therefore aborts the whole banner. title and description are required, and after the loop a
 * missing one throws missingProperty. toJson mirrors this by writing five keys in a fixed order.
 */
package ru.selvotec.feature_system_banner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SystemBannerRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SystemBannerResp>() {
    /**
     * selectName returns the index of the matching name in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "img_url", "button", "faq")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val imageUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imageUrl")
    private val buttonAdapter: JsonAdapter<SystemBannerButtonResp?> = moshi.adapter(SystemBannerButtonResp::class.java, emptySet(), "button")
    private val faqAdapter: JsonAdapter<SystemBannerFaqInfoResp?> = moshi.adapter(SystemBannerFaqInfoResp::class.java, emptySet(), "faq")
    override fun fromJson(reader: JsonReader): SystemBannerResp {
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var button: SystemBannerButtonResp? = null
        var faq: SystemBannerFaqInfoResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }

                1 -> {
                    // description reuses the non-null title adapter, so {"description": null}
                    // throws unexpectedNull at once rather than waiting for the end-of-object
                    // check.
                    description = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                }

                2 -> {
                    imageUrl = imageUrlAdapter.fromJson(reader)
                }

                3 -> {
                    button = buttonAdapter.fromJson(reader)
                }

                4 -> {
                    faq = faqAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"T","description":"D","faq":null} builds a banner whose imageUrl,
        // button and faq are all null.
        return SystemBannerResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            imageUrl = imageUrl,
            button = button,
            faq = faq
        )
    }

    override fun toJson(writer: JsonWriter, value: SystemBannerResp?) {
        // A null top-level value is rejected here, so callers writing a banner that may be null
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("description")
        titleAdapter.toJson(writer, value.description)
        writer.name("img_url")
        imageUrlAdapter.toJson(writer, value.imageUrl)
        writer.name("button")
        buttonAdapter.toJson(writer, value.button)
        writer.name("faq")
        faqAdapter.toJson(writer, value.faq)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SystemBannerResp)"
}
