/*
 * Converts AcquiringTerminalInfoResp to and from JSON with the fields id, key and public_key.
 * fromJson maps each name to an index through options and stores the value in a nullable local.
 * After endObject it requires all three, so an object missing any one of them throws a
 * missing-property error. toJson writes the fields in the fixed order id, key, public_key.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AcquiringTerminalInfoRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AcquiringTerminalInfoResp>() {
  /**
   * The positions give the when branches: id is 0, key is 1, public_key is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "key", "public_key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "terminalId")

  /**
   * This one String adapter decodes and encodes both key and public_key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "terminalKey")

  /**
   * 47 is 21 for "GeneratedJsonAdapter(" plus 25 for the class name plus 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AcquiringTerminalInfoResp").append(')') }

  override fun fromJson(reader: JsonReader): AcquiringTerminalInfoResp {
    var terminalId: Long? = null
    var terminalKey: String? = null
    var publicKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id, key or public_key throws at once, naming both the Kotlin property
        // and the JSON name.
        0 -> terminalId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminalId",
            "id", reader)
        1 -> terminalKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminalKey",
            "key", reader)
        2 -> publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
            "public_key", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in property order, so when several fields are absent the error reports terminalId
    // first.
    return AcquiringTerminalInfoResp(
        terminalId = terminalId ?: throw Util.missingProperty("terminalId", "id", reader),
        terminalKey = terminalKey ?: throw Util.missingProperty("terminalKey", "key", reader),
        publicKey = publicKey ?: throw Util.missingProperty("publicKey", "public_key", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AcquiringTerminalInfoResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.terminalId)
    writer.name("key")
    stringAdapter.toJson(writer, value_.terminalKey)
    writer.name("public_key")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.endObject()
  }
}
