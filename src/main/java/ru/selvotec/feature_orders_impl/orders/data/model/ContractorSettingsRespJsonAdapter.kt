/*
 * Reads and writes ContractorSettingsResp as a JSON object, matching keys against a fixed option
 * table. fromJson visits each key, decodes its value with a child adapter, and keeps it in a local
 * nullable slot. The object is built only after endObject, so every field must have appeared with
 * a non-null value. toJson writes the three keys in a fixed order with the same child adapters, so
 * its output can be read back by fromJson.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.selvotec.core.data.entity.ValueTitleResp

internal class ContractorSettingsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContractorSettingsResp>() {
    /**
     * selectName returns the position of a name in this list, so the order here fixes the branch
     * numbers 0, 1 and 2 in fromJson; reordering the names would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("professions", "schedule_dates", "choice")

    /**
     * Both professions and scheduleDates use this adapter because they have the same
     * List<ValueTitleResp> type.
     */
    private val professionsAdapter: JsonAdapter<List<ValueTitleResp>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ValueTitleResp::class.java),
            emptySet(),
            "professions",
        )

    private val choiceAdapter: JsonAdapter<ChoiceDto> =
        moshi.adapter(ChoiceDto::class.java, emptySet(), "choice")

    override fun fromJson(reader: JsonReader): ContractorSettingsResp {
        var professions: List<ValueTitleResp>? = null
        var scheduleDates: List<ValueTitleResp>? = null
        var choice: ChoiceDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key holding an explicit JSON null fails here; a repeated key overwrites the
                // earlier value.
                0 -> professions = professionsAdapter.fromJson(reader) ?: throw unexpectedNull("professions", "professions", reader)

                1 -> scheduleDates = professionsAdapter.fromJson(reader) ?: throw unexpectedNull("scheduleDates", "schedule_dates", reader)

                2 -> choice = choiceAdapter.fromJson(reader) ?: throw unexpectedNull("choice", "choice", reader)

                -1 -> {
                    // Unknown keys give -1, and both the name and its whole value must be skipped
                    // to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its slot null, which is reported as a missing property
        // rather than as a null value.
        return ContractorSettingsResp(
            professions = professions ?: throw missingProperty("professions", "professions", reader),
            scheduleDates = scheduleDates ?: throw missingProperty("scheduleDates", "schedule_dates", reader),
            choice = choice ?: throw missingProperty("choice", "choice", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ContractorSettingsResp?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("professions")
        professionsAdapter.toJson(writer, value.professions)
        writer.name("schedule_dates")
        professionsAdapter.toJson(writer, value.scheduleDates)
        writer.name("choice")
        choiceAdapter.toJson(writer, value.choice)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContractorSettingsResp)"
}
