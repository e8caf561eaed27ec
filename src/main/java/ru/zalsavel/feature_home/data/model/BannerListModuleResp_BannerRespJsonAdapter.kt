/*
 * Converts one BannerListModuleResp.BannerResp to and from JSON through Moshi. Moshi uses it for
 * each element of the module's items list. fromJson gathers id, image, url and delay in one pass
 * and builds the item after endObject; toJson writes the four keys in fixed order.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.core.data.entity.ImageResp

class BannerListModuleResp_BannerRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerListModuleResp.BannerResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "image",
        "url",
        "delay"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Image parsing goes to the adapter Moshi resolves for ImageResp, so that adapter's rules for
     * missing or null fields apply inside the image value.
     */
    private val imageRespAdapter: JsonAdapter<ImageResp> = moshi.adapter(
        ImageResp::class.java,
        emptySet(),
        "image"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url"
    )

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts JSON null; the primitive
     * int adapter would reject a null delay.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "delay"
    )

    override fun fromJson(reader: JsonReader): BannerListModuleResp.BannerResp? {
        reader.beginObject()
        var id: String? = null
        var image: ImageResp? = null
        var url: String? = null
        var delay: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and image are required: a JSON null throws unexpectedNull here, and an absent
                // key throws missingProperty after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> image = imageRespAdapter.fromJson(reader) ?: throw unexpectedNull("image", "image", reader)
                // url and delay stay null whether the key is absent or its value is JSON null, so
                // the two cases can't be told apart afterwards.
                2 -> url = nullableStringAdapter.fromJson(reader)
                3 -> delay = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerListModuleResp.BannerResp(
            id = id ?: throw missingProperty("id", "id", reader),
            image = image ?: throw missingProperty("image", "image", reader),
            url = url,
            delay = delay
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerListModuleResp.BannerResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("image")
            imageRespAdapter.toJson(writer, value_.image)
            writer.name("url")
            // A null url or delay is passed to the writer as null; whether the key appears in the
            // output depends on the writer's serializeNulls setting.
            nullableStringAdapter.toJson(writer, value_.url)
            writer.name("delay")
            nullableIntAdapter.toJson(writer, value_.delay)
            writer.endObject()
        }
    }

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(")
        sb.append("BannerListModuleResp.BannerResp")
        sb.append(')')
        return sb.toString()
    }
}
