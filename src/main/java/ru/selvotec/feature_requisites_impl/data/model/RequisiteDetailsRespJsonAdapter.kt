/*
 * Reads and writes RequisiteDetailsResp as a JSON object with eight string keys. fromJson walks
 * the object's keys and matches each against options by index. It stores each value in a local,
 * then builds the data class from those locals after endObject. Since every field is nullable, no
 * key is required and a JSON null is kept as null. toJson emits the same eight keys in the order
 * of options, passing each value through the one shared stringAdapter.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RequisiteDetailsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisiteDetailsResp>() {
    /**
     * The position of each key in this list is the index selectName returns, so reordering it
     * means renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_number", "bik", "inn",
        "first_name", "last_name", "middle_name", "bank_name", "sbp_bank_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "accountNumber")

    override fun fromJson(reader: JsonReader): RequisiteDetailsResp {
        var accountNumber: String? = null
        var bik: String? = null
        var inn: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var bankName: String? = null
        var sbpBankId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> accountNumber = stringAdapter.fromJson(reader)
                1 -> bik = stringAdapter.fromJson(reader)
                2 -> inn = stringAdapter.fromJson(reader)
                3 -> firstName = stringAdapter.fromJson(reader)
                4 -> lastName = stringAdapter.fromJson(reader)
                5 -> middleName = stringAdapter.fromJson(reader)
                6 -> bankName = stringAdapter.fromJson(reader)
                7 -> sbpBankId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequisiteDetailsResp(
            accountNumber = accountNumber,
            bik = bik,
            inn = inn,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName,
            bankName = bankName,
            sbpBankId = sbpBankId,
        )
    }

    override fun toJson(writer: JsonWriter, value: RequisiteDetailsResp?) {
        if (value == null) {
            // A null value has no object to write, so callers that may pass null need the nullSafe
            // wrapper the message names.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account_number")
        stringAdapter.toJson(writer, value.accountNumber)
        writer.name("bik")
        stringAdapter.toJson(writer, value.bik)
        writer.name("inn")
        stringAdapter.toJson(writer, value.inn)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("middle_name")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("bank_name")
        stringAdapter.toJson(writer, value.bankName)
        writer.name("sbp_bank_id")
        stringAdapter.toJson(writer, value.sbpBankId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisiteDetailsResp"})"
}
