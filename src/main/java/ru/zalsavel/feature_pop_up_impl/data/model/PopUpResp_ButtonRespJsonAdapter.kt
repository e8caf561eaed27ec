/*
 * Reads and writes a pop-up button as a JSON object whose title and link strings are both
 * required. One String adapter serves both fields. Unknown keys are skipped. A null value fails at
 * once, and a missing key fails once the object closes.
 */
package ru.zalsavel.feature_pop_up_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "RedundantVisibilityModifier", "LocalVariableName", "MemberVisibilityCanBePrivate", "PropertyName", "RemoveRedundantBackticks", "SpellCheckingInspection")
internal class PopUpResp_ButtonRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<PopUpResp.ButtonResp>() {
  /**
   * Index 0 is title and 1 is link in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

  /**
   * Shared by title and link, even though only title is named here.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "title")

  public override fun fromJson(reader: JsonReader): PopUpResp.ButtonResp {
    var _reader = reader
    var title: String? = null
    var link: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("title", "title", _reader)
        1 -> link = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("link", "link", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Example: {"title":"OK"} throws missingProperty for link, while {"title":"OK","link":null}
    // throws unexpectedNull instead.
    return PopUpResp.ButtonResp(
        title = title ?: throw Util.missingProperty("title", "title", _reader),
        link = link ?: throw Util.missingProperty("link", "link", _reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PopUpResp.ButtonResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }

  /**
   * 42 is the exact length of the appended text, counting 20 characters for the dotted name.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PopUpResp.ButtonResp").append(')') }
}
