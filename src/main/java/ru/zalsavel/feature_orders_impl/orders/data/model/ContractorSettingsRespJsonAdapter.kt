/*
 * Converts a ContractorSettingsResp to and from a JSON object with the keys professions,
 * schedule_dates and choice. fromJson collects each key into a local nullable slot and skips
 * unknown keys. It builds the response only after endObject, so all three properties must be
 * present and non-null. toJson writes the three keys in a fixed order through delegate adapters
 * that are obtained from the Moshi instance at construction.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.core.data.entity.ValueTitleResp

class ContractorSettingsRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContractorSettingsResp>() {
  /**
   * selectName returns the position of a matched key in this list, so this order must match the
   * when branches in fromJson; for example "schedule_dates" yields 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("professions",
      "schedule_dates", "choice")

  /**
   * Both list properties share this one delegate, because professions and schedule_dates have the
   * same element type.
   */
  private val professionsAdapter: JsonAdapter<List<ValueTitleResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ValueTitleResp::class.java),
      emptySet(), "professions")

  private val choiceAdapter: JsonAdapter<ChoiceDto> = moshi.adapter(ChoiceDto::class.java,
      emptySet(), "choice")

  override fun toString(): String = "GeneratedJsonAdapter(ContractorSettingsResp)"

  override fun fromJson(reader: JsonReader): ContractorSettingsResp {
    var professions: List<ValueTitleResp>? = null
    var scheduleDates: List<ValueTitleResp>? = null
    var choice: ChoiceDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> professions = professionsAdapter.fromJson(reader) ?: throw unexpectedNull("professions",
            "professions", reader)
        // A repeated key overwrites the earlier value. A JSON null here throws at once instead of
        // waiting for the missing-property check.
        1 -> scheduleDates = professionsAdapter.fromJson(reader) ?: throw unexpectedNull(
            "scheduleDates", "schedule_dates", reader)
        2 -> choice = choiceAdapter.fromJson(reader) ?: throw unexpectedNull("choice", "choice", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _result = ContractorSettingsResp(
        professions = professions ?: throw missingProperty("professions", "professions", reader),
        scheduleDates = scheduleDates ?: throw missingProperty("scheduleDates", "schedule_dates",
            reader), 
        choice = choice ?: throw missingProperty("choice", "choice", reader)
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value_: ContractorSettingsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("professions")
    professionsAdapter.toJson(writer, value_.professions)
    writer.name("schedule_dates")
    professionsAdapter.toJson(writer, value_.scheduleDates)
    writer.name("choice")
    choiceAdapter.toJson(writer, value_.choice)
    writer.endObject()
  }
}
