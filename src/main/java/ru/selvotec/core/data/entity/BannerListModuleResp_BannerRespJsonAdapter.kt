/*
 * Converts one BannerListModuleResp.BannerResp to and from JSON, with a required "content" string
 * and optional "url" and "delay". Unknown keys are skipped. Content is checked only after the
 * object closes, so {"url":"u"} fails with missingProperty for "content", while {"content":"c"}
 * yields a banner whose url and delay are null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerListModuleResp_BannerRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<BannerListModuleResp.BannerResp>() {
  private val options: Options = Options.of("content", "url", "delay")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null gives a null delay instead
   * of an error; a non-integer number such as 1.5 still makes the read fail.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "delay")

  override fun toString(): String = "GeneratedJsonAdapter(BannerListModuleResp.BannerResp)"

  override fun fromJson(reader: JsonReader): BannerListModuleResp.BannerResp {
    var content: String? = null
    var url: String? = null
    var delay: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        1 -> url = nullableStringAdapter.fromJson(reader)
        2 -> delay = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerListModuleResp.BannerResp(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        url = url,
        delay = delay
    )
  }

  override fun toJson(writer: JsonWriter, resp: BannerListModuleResp.BannerResp?) {
    if (resp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, resp.content)
    writer.name("url")
    nullableStringAdapter.toJson(writer, resp.url)
    writer.name("delay")
    // When delay is null, the writer's serializeNulls setting decides whether the "delay" key is
    // written.
    nullableIntAdapter.toJson(writer, resp.delay)
    writer.endObject()
  }
}
