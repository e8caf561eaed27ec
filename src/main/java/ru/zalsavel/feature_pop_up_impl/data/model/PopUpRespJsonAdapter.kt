/*
 * Converts PopUpResp to and from JSON with Moshi, handing each field to a delegate adapter fetched
 * once from the Moshi instance at construction. Reading gathers fields in any order into nullable
 * locals and skips unknown keys. It then builds the object, throwing when type, image or body is
 * null or absent. Writing emits all six keys in a fixed order and passes null title and buttons to
 * their delegates.
 */
package ru.zalsavel.feature_pop_up_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.zalsavel.core.data.entity.ImageResp
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "RedundantVisibilityModifier", "LocalVariableName", "MemberVisibilityCanBePrivate", "PropertyName", "RemoveRedundantBackticks", "SpellCheckingInspection")
internal class PopUpRespJsonAdapter(moshi: Moshi) : JsonAdapter<PopUpResp>() {
  /**
   * Key order here fixes the indexes matched in fromJson, where 0 is type and 5 is
   * secondary_button; reordering the keys breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "image", "title", "body",
      "primary_button", "secondary_button")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "type")

  private val imageRespAdapter: JsonAdapter<ImageResp> = moshi.adapter(ImageResp::class.java,
      setOf(), "image")

  private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "title")

  private val editorJsBlocksRespAdapter: JsonAdapter<EditorJsBlocksResp> =
      moshi.adapter(EditorJsBlocksResp::class.java, setOf(), "body")

  /**
   * Serves both buttons, and its reads are not null-checked, unlike those for type, image and
   * body.
   */
  private val buttonRespNullableAdapter: JsonAdapter<PopUpResp.ButtonResp?> =
      moshi.adapter(PopUpResp.ButtonResp::class.java, setOf(), "primaryButton")

  public override fun fromJson(reader: JsonReader): PopUpResp {
    var _reader = reader
    var type: String? = null
    var image: ImageResp? = null
    var title: String? = null
    var body: EditorJsBlocksResp? = null
    var primaryButton: PopUpResp.ButtonResp? = null
    var secondaryButton: PopUpResp.ButtonResp? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      // selectName returns the index of the matched key in options, or -1 for a key not listed
      // there.
      when (_reader.selectName(options)) {
        // An explicit JSON null for a required field fails right here, while a key that never
        // appears is caught later by missingProperty.
        0 -> type = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("type", "type", _reader)
        1 -> image = imageRespAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("image", "image",
            _reader)
        // A present null and an absent key both leave title null.
        2 -> title = stringNullableAdapter.fromJson(_reader)
        3 -> body = editorJsBlocksRespAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("body", "body",
            _reader)
        4 -> primaryButton = buttonRespNullableAdapter.fromJson(_reader)
        5 -> secondaryButton = buttonRespNullableAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the whole object is read, and each branch overwrites
    // its local, so with a duplicate key the later value wins.
    _reader.endObject()
    // Example: {"type":"x","image":{...},"body":{...}} gives a null title and null buttons, while
    // leaving out body throws missingProperty.
    return PopUpResp(
        type = type ?: throw Util.missingProperty("type", "type", _reader),
        image = image ?: throw Util.missingProperty("image", "image", _reader),
        title = title,
        body = body ?: throw Util.missingProperty("body", "body", _reader),
        primaryButton = primaryButton,
        secondaryButton = secondaryButton
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PopUpResp?) {
    // Null input is rejected, so callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("image")
    imageRespAdapter.toJson(writer, value_.image)
    writer.name("title")
    stringNullableAdapter.toJson(writer, value_.title)
    writer.name("body")
    editorJsBlocksRespAdapter.toJson(writer, value_.body)
    writer.name("primary_button")
    buttonRespNullableAdapter.toJson(writer, value_.primaryButton)
    writer.name("secondary_button")
    buttonRespNullableAdapter.toJson(writer, value_.secondaryButton)
    writer.endObject()
  }

  /**
   * 31 is the exact length of the text appended below: 21 for the prefix, 9 for the name and 1 for
   * the bracket.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PopUpResp").append(')') }
}
