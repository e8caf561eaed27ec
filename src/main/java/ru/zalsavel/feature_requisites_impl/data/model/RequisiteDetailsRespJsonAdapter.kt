/*
 * Converts RequisiteDetailsResp to and from a flat JSON object of eight optional string keys.
 * Reading matches each key to its index in options and stores the string in the matching local.
 * Absent keys stay null and a repeated key overwrites. Nothing is validated, so any subset of
 * keys, including an empty object, yields an instance. Writing calls name for all eight keys in a
 * fixed order and hands null fields to the string adapter rather than leaving them out here.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Generated JSON adapter for [RequisiteDetailsResp] (nested `requisite` payload). */
internal class RequisiteDetailsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisiteDetailsResp>() {
    /**
     * The order of these keys fixes the indexes used in the when branches of fromJson. Inserting a
     * key shifts every later branch; for example "inn" must stay at index 2 to reach the inn
     * variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "account_number",
        "bik",
        "inn",
        "first_name",
        "last_name",
        "middle_name",
        "bank_name",
        "sbp_bank_id",
    )

    /**
     * One string adapter serves all eight fields, and "accountNumber" only labels the lookup in
     * Moshi error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accountNumber")

    override fun toString(): String = "GeneratedJsonAdapter(RequisiteDetailsResp)"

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
            when (reader.selectName(options)) {
                // No null check follows, so any null the string adapter returns is stored as is.
                0 -> accountNumber = stringAdapter.fromJson(reader)
                1 -> bik = stringAdapter.fromJson(reader)
                2 -> inn = stringAdapter.fromJson(reader)
                3 -> firstName = stringAdapter.fromJson(reader)
                4 -> lastName = stringAdapter.fromJson(reader)
                5 -> middleName = stringAdapter.fromJson(reader)
                6 -> bankName = stringAdapter.fromJson(reader)
                7 -> sbpBankId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are discarded, so extra fields in the payload do not break
                    // parsing.
                    reader.skipName()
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
}
