/*
 * Converts AcquiringTerminalInfoResp to and from a JSON object with keys id, key and public_key.
 * These keys differ from the Kotlin property names, so each error call names both. fromJson reads
 * the keys in any order, skips unknown ones and builds the object after endObject. It needs all
 * three to be present and non-null. toJson writes id, key and public_key in that order.
 */
package ru.zalsavel.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AcquiringTerminalInfoRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AcquiringTerminalInfoResp>() {
  /**
   * selectName returns 0 for id, 1 for key and 2 for public_key. The when branches use these
   * indices, so the order must match them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "key", "public_key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "terminalId")

  /**
   * This one String adapter serves both key and public_key. The adapter is created under the name
   * terminalKey only.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "terminalKey")

  public override fun fromJson(reader: JsonReader): AcquiringTerminalInfoResp {
    var terminalId: Long? = null
    var terminalKey: String? = null
    var publicKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> terminalId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terminalId",
            "id", reader)
        1 -> terminalKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "terminalKey", "key", reader)
        // A null public_key throws unexpectedNull. Repeated keys are overwritten by their later
        // value.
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
    // Example: {"id":7,"key":"k"} gets here with publicKey null and throws missingProperty naming
    // public_key.
    return AcquiringTerminalInfoResp(
        terminalId = terminalId ?: throw Util.missingProperty("terminalId", "id", reader),
        terminalKey = terminalKey ?: throw Util.missingProperty("terminalKey", "key", reader),
        publicKey = publicKey ?: throw Util.missingProperty("publicKey", "public_key", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AcquiringTerminalInfoResp?) {
    // The adapter refuses a null object rather than writing a JSON null.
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

  /**
   * A capacity of 47 equals 21 prefix characters, 25 of class name and 1 parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AcquiringTerminalInfoResp").append(')') }
}
