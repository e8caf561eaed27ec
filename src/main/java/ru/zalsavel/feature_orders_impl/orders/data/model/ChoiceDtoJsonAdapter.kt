/*
 * Converts between JSON objects and ChoiceDto. fromJson collects four optional keys and never
 * raises a missing-property error. Unknown keys are skipped, and a repeated key keeps its last
 * value. toJson writes all four keys in a fixed order, passing null fields on to the field
 * adapters.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChoiceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChoiceDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("professions", "schedule_dates",
            "has_medical_book", "address")

    /**
     * This adapter is used for both "professions" and "schedule_dates", since both hold lists of
     * strings. The "professionIds" label only affects error messages.
     */
    private val professionIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "professionIds")

    /**
     * javaObjectType requests java.lang.Boolean rather than the primitive, matching the nullable
     * Boolean? field.
     */
    private val hasMedicalBookAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet<Annotation>(), "hasMedicalBook")

    private val addressAdapter: JsonAdapter<AddressDto> = moshi.adapter(AddressDto::class.java, emptySet<Annotation>(), "address")

    override fun fromJson(reader: JsonReader): ChoiceDto {
        // beginObject comes before the locals here, but the effect is the same as declaring them
        // first: each starts as null until its key is read.
        reader.beginObject()

        var professionIds: List<String>? = null
        var scheduleDates: List<String>? = null
        var hasMedicalBook: Boolean? = null
        var address: AddressDto? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    professionIds = professionIdsAdapter.fromJson(reader)
                }
                1 -> {
                    scheduleDates = professionIdsAdapter.fromJson(reader)
                }
                2 -> {
                    hasMedicalBook = hasMedicalBookAdapter.fromJson(reader)
                }
                3 -> {
                    address = addressAdapter.fromJson(reader)
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // All four values go straight into the constructor with no checks, so {} yields a
        // ChoiceDto with every field null.
        return ChoiceDto(
                professionIds = professionIds,
                scheduleDates = scheduleDates,
                hasMedicalBook = hasMedicalBook,
                address = address
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChoiceDto?) {
        if (value_ == null) {
            // Refuses a null ChoiceDto; wrap with nullSafe to write JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("professions")
        professionIdsAdapter.toJson(writer, value_.professionIds)
        writer.name("schedule_dates")
        professionIdsAdapter.toJson(writer, value_.scheduleDates)
        writer.name("has_medical_book")
        hasMedicalBookAdapter.toJson(writer, value_.hasMedicalBook)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChoiceDto)"
    }
}
