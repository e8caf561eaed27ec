/*
 * Converts the nested banner object between JSON and BannerResp, where id and image are required
 * and url is optional. fromJson fills three locals while it reads keys in any order. It rejects an
 * explicit null for id or image at once, and a missing id or image after the object ends. toJson
 * writes id, image and url in that order.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.core.data.entity.ImageResp
import ru.zalsavel.feature_withdrawal_impl.data.model.WithdrawalBannerResp.BannerResp

class WithdrawalBannerResp_BannerRespJsonAdapter(moshi: Moshi) : JsonAdapter<BannerResp>() {
    val options: JsonReader.Options = JsonReader.Options.of("id", "image", "url")
    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    val imageAdapter: JsonAdapter<ImageResp> = moshi.adapter(ImageResp::class.java, emptySet(), "image")
    /**
     * Both String fields are requested with the same type and no qualifiers; they differ only in
     * their declared nullability.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): BannerResp {
        reader.beginObject()
        var id: String? = null
        var image: ImageResp? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
                }

                // url accepts JSON null and may be left out entirely, which leaves it null.
                2 -> url = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For {"id":"a1","url":null} the loop ends with image still null, so the image check
        // throws even though id was given.
        return BannerResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: BannerResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * The capacity 53 equals the length of the appended text.
     */
    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(WithdrawalBannerResp.BannerResp)") }
}
