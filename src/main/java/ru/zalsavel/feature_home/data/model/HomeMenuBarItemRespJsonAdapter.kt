/*
 * Reads and writes HomeMenuBarItemResp as a JSON object through Moshi's streaming reader and
 * writer. Per-field adapters are fetched from the Moshi instance once, at construction, and every
 * call reuses them. fromJson stores each recognised value in a local as keys arrive, in any order,
 * and checks required fields only after endObject. toJson writes all four keys in a fixed order.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import go.MessageFormatter
import ru.zalsavel.core.data.entity.IconResp

/**
 * [JsonAdapter] for [HomeMenuBarItemResp].
 */
public class HomeMenuBarItemRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeMenuBarItemResp>() {

    /**
     * The order of these names sets the indices selectName returns, title 0 through link 3, and
     * the when branches below match on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "badge", "icon",
            "link")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Asking for the boxed Integer type lets a JSON null badge decode to Kotlin null instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "badge")

    private val nullableIconRespAdapter: JsonAdapter<IconResp?> = moshi.adapter(IconResp::class.java,
            emptySet(), "icon")

    @Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): HomeMenuBarItemResp {
        var title: String? = null
        var badge: Int? = null
        var icon: IconResp? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown key, so both its name and its value
                    // are skipped; {"title":"A","color":"red","link":"/a"} simply ignores color.
                    reader.skipName()
                    reader.skipValue()
                }
                // A title that is present but null fails here, and an absent one fails after the
                // loop; a repeated key keeps its last value.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader)
                1 -> badge = nullableIntAdapter.fromJson(reader)
                2 -> icon = nullableIconRespAdapter.fromJson(reader)
                3 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link",
                        "link", reader)
            }
        }
        reader.endObject()
        // For {"title":"A","link":"/a"}, badge and icon stay null and the item is built; leaving
        // out link throws missingProperty.
        return HomeMenuBarItemResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            badge = badge,
            icon = icon,
            link = link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: HomeMenuBarItemResp?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("badge")
        nullableIntAdapter.toJson(writer, value.badge)
        writer.name("icon")
        nullableIconRespAdapter.toJson(writer, value.icon)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    public override fun toString(): String = MessageFormatter.buildString(41,
            "GeneratedJsonAdapter(HomeMenuBarItemResp)", "toString(...)")
}
