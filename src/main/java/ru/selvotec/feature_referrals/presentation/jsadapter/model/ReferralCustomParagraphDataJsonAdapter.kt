/*
 * Converts ReferralCustomParagraphData to and from a JSON object with Moshi. The constructor gets
 * one delegate adapter per property from the given Moshi instance. Both fromJson and toJson pass
 * each field through its delegate. The Options table is built once and maps field names to the
 * indexes that fromJson switches on.
 */
package ru.selvotec.feature_referrals.presentation.jsadapter.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralCustomParagraphDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferralCustomParagraphData>() {

    /**
     * The order fixes the indexes selectName returns: text is 0, cornerRadius 1 and
     * backgroundColor 2, while any unlisted name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "cornerRadius",
            "backgroundColor")

    private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "text")

    /**
     * javaObjectType asks for the boxed Integer adapter, so a JSON null can be read as a Kotlin
     * null.
     */
    private val cornerRadiusAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "cornerRadius")

    private val backgroundColorAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "backgroundColor")

    override fun fromJson(reader: JsonReader): ReferralCustomParagraphData {
        reader.beginObject()
        var text: String? = null
        var cornerRadius: Int? = null
        var backgroundColor: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for text fails at once, while a null for either of the other two
                // fields is kept as null.
                0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                        reader)
                1 -> cornerRadius = cornerRadiusAdapter.fromJson(reader)
                2 -> backgroundColor = backgroundColorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent text key fails here, and absent optional keys stay null. Example:
        // {"text":"Hi","extra":1} yields text "Hi" with cornerRadius and backgroundColor null, and
        // the extra pair is skipped.
        return ReferralCustomParagraphData(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                cornerRadius = cornerRadius,
                backgroundColor = backgroundColor
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReferralCustomParagraphData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are written on every call, nulls included, and the writer's
        // serializeNulls setting decides whether a null pair reaches the output.
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.name("cornerRadius")
        cornerRadiusAdapter.toJson(writer, value_.cornerRadius)
        writer.name("backgroundColor")
        backgroundColorAdapter.toJson(writer, value_.backgroundColor)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ReferralCustomParagraphData").append(')')
    }
}
