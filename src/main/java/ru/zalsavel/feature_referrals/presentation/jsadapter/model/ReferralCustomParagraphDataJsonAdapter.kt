/*
 * Reads and writes ReferralCustomParagraphData as a JSON object with text, cornerRadius and
 * backgroundColor. Each value is handled by an adapter fetched from Moshi at construction. Reading
 * matches names against a prebuilt options table, requires text, and leaves the other two fields
 * null when they are absent. Writing emits all three names in a fixed order.
 */
package ru.zalsavel.feature_referrals.presentation.jsadapter.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralCustomParagraphDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReferralCustomParagraphData>() {
    /**
     * Order matters here: selectName returns the index into this list, and the when in fromJson
     * switches on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "cornerRadius",
        "backgroundColor")

    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "text")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null reads back as a Kotlin
     * null.
     */
    private val cornerRadiusAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "cornerRadius")

    private val backgroundColorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "backgroundColor")

    public override fun fromJson(reader: JsonReader): ReferralCustomParagraphData {
        var text: String? = null
        var cornerRadius: Int? = null
        var backgroundColor: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for text fails at once with a JsonDataException that names the
                // field.
                0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                    "text", reader)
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
        // A missing text key fails here. For {"text":"Hi","extra":1}, the extra pair is skipped
        // and the result has text Hi with null cornerRadius and backgroundColor.
        return ReferralCustomParagraphData(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            cornerRadius = cornerRadius,
            backgroundColor = backgroundColor,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ReferralCustomParagraphData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.name("cornerRadius")
        cornerRadiusAdapter.toJson(writer, value_.cornerRadius)
        writer.name("backgroundColor")
        backgroundColorAdapter.toJson(writer, value_.backgroundColor)
        writer.endObject()
    }

    /**
     * The capacity 49 equals the length of the appended string.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(ReferralCustomParagraphData)")
    }
}
