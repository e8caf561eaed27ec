/*
 * Reads and writes HomeMenuBarItemResp as a JSON object with the keys title, badge, icon and link.
 * The required strings title and link share one String adapter and fail on null or absence. badge
 * and icon use nullable adapters, so they stay null when missing. Unknown keys are skipped, and
 * toJson writes the four keys in a fixed order.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HomeMenuBarItemRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HomeMenuBarItemResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "badge", "icon", "link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Int::class.javaObjectType asks for a boxed Integer, whose Moshi adapter accepts JSON null and
   * returns null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "badge")

  private val nullableIconRespAdapter: JsonAdapter<IconResp?> = moshi.adapter(IconResp::class.java,
      emptySet(), "icon")

  public override fun toString(): String = "GeneratedJsonAdapter(HomeMenuBarItemResp)"

  public override fun fromJson(reader: JsonReader): HomeMenuBarItemResp {
    var title: String? = null
    var badge: Int? = null
    var icon: IconResp? = null
    var link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate key overwrites the earlier value, and a JSON null for title fails
        // immediately.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> badge = nullableIntAdapter.fromJson(reader)
        2 -> icon = nullableIconRespAdapter.fromJson(reader)
        3 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":"Cart","link":"x","badge":3} gives badge 3 and a null icon. Dropping link
    // throws missingProperty for link.
    return HomeMenuBarItemResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        badge = badge,
        icon = icon,
        link = link ?: throw Util.missingProperty("link", "link", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HomeMenuBarItemResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("badge")
    nullableIntAdapter.toJson(writer, value_.badge)
    writer.name("icon")
    nullableIconRespAdapter.toJson(writer, value_.icon)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }
}
