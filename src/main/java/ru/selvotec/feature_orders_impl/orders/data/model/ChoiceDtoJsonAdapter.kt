/*
 * Converts ChoiceDto to and from JSON with Moshi. It maps professions to professionIds,
 * schedule_dates to scheduleDates and has_medical_book to hasMedicalBook. Every field is nullable,
 * so fromJson never fails on a missing or null key. It leaves that local null and passes it to the
 * constructor. toJson writes the four keys in a fixed order.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

public class ChoiceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChoiceDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("professions",
        "schedule_dates", "has_medical_book", "address")

    /**
     * One list adapter reads both professions and schedule_dates; the professionIds name only
     * labels a failed lookup.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "professionIds")

    /**
     * The adapter uses the boxed Boolean class rather than the primitive, matching the nullable
     * hasMedicalBook field.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "hasMedicalBook")

    private val addressAdapter: JsonAdapter<AddressDto?> = moshi.adapter(AddressDto::class.java,
        emptySet(), "address")

    public override fun toString(): String = "GeneratedJsonAdapter(ChoiceDto)"

    public override fun fromJson(reader: JsonReader): ChoiceDto {
        var professionIds: List<String>? = null
        var scheduleDates: List<String>? = null
        var hasMedicalBook: Boolean? = null
        var address: AddressDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> professionIds = listOfStringAdapter.fromJson(reader)
                1 -> scheduleDates = listOfStringAdapter.fromJson(reader)
                2 -> hasMedicalBook = booleanAdapter.fromJson(reader)
                // The address object is parsed by whatever adapter Moshi supplies for AddressDto.
                3 -> address = addressAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChoiceDto(
            professionIds = professionIds,
            scheduleDates = scheduleDates,
            hasMedicalBook = hasMedicalBook,
            address = address,
        )
    }

    /**
     * A null ChoiceDto throws NullPointerException. Null fields are still named, and whether they
     * appear as null or are dropped depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value: ChoiceDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("professions")
        listOfStringAdapter.toJson(writer, value.professionIds)
        writer.name("schedule_dates")
        listOfStringAdapter.toJson(writer, value.scheduleDates)
        writer.name("has_medical_book")
        booleanAdapter.toJson(writer, value.hasMedicalBook)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.endObject()
    }
}
