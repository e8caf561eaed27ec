/*
 * Converts AbilitiesResp to and from a JSON object holding two booleans, can_confirm and
 * can_reschedule. A single Boolean adapter reads and writes both values, and fromJson gathers them
 * into nullable locals before building the object after the closing brace. Each flag is required:
 * a null raises unexpectedNull during the loop, and an absent key raises missingProperty
 * afterwards.
 */
package ru.selvotec.feature_vacations.vacations.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.AbilitiesResp

class VacationResp_AbilitiesRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbilitiesResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("can_confirm", "can_reschedule")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canConfirm")

  override fun fromJson(reader: JsonReader): AbilitiesResp {
    // Nullable locals tell a key that was never seen apart from a false value; for example
    // {"can_confirm":false} leaves canReschedule null, and the build step throws for
    // can_reschedule.
    var canConfirm: Boolean? = null
    var canReschedule: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> canConfirm = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("canConfirm", "can_confirm", reader)
        1 -> canReschedule = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("canReschedule", "can_reschedule", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AbilitiesResp(
        canConfirm = canConfirm ?: throw Util.missingProperty("canConfirm", "can_confirm", reader),
        canReschedule = canReschedule ?: throw Util.missingProperty("canReschedule",
            "can_reschedule", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AbilitiesResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("can_confirm")
    booleanAdapter.toJson(writer, value.canConfirm)
    writer.name("can_reschedule")
    booleanAdapter.toJson(writer, value.canReschedule)
    writer.endObject()
  }

  /**
   * 48 is the exact length of the text built here: 21 + 26 + 1.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("VacationResp.AbilitiesResp").append(')')
    }
}
