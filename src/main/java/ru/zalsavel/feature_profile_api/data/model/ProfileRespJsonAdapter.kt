/*
 * Reads and writes ProfileResp as a JSON object through Moshi, as a per-class adapter. fromJson
 * maps each key to an index in options and parses it with a Moshi adapter chosen by the field's
 * type and nullability. It then requires firstName, id, lastName, legalForm and phone to have been
 * seen, while the other eight fields stay null when absent. toJson writes all thirteen keys in the
 * same order as options. The options list, the when branches and the toJson order must be changed
 * together.
 */
package ru.zalsavel.feature_profile_api.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ru.zalsavel.core_data.model.AbilitiesRes

import com.squareup.moshi.internal.Util

class ProfileRespJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileResp>() {
    /**
     * selectName returns these positions, from 0 for created_at to 12 for tax, and the when
     * branches depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "created_at",
            "email",
            "first_name",
            "id",
            "inn",
            "last_name",
            "legal_form",
            "middle_name",
            "phone",
            "updated_at",
            "need_confirm_documents",
            "abilities",
            "tax"
        )

    /**
     * One nullable String adapter serves createdAt, email, inn, middleName and updatedAt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "createdAt"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "firstName"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet<Annotation>(), "id"
    )

    /**
     * Delegates the nested object to the adapter Moshi supplies for LegalFormResp.
     */
    private val legalFormRespAdapter: JsonAdapter<ProfileResp.LegalFormResp> =
        moshi.adapter(ProfileResp.LegalFormResp::class.java, emptySet<Annotation>(),
            "legalForm"
        )

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet<Annotation>(),
        "needConfirmDocuments"
    )

    private val nullableAbilitiesResAdapter: JsonAdapter<AbilitiesRes?> = moshi.adapter(
        AbilitiesRes::class.java, emptySet<Annotation>(), "abilities"
    )

    private val nullableTaxResAdapter: JsonAdapter<TaxRes?> = moshi.adapter(
        TaxRes::class.java, emptySet<Annotation>(), "tax"
    )

    override fun toString(): String =
        MessageFormatter.buildString(33, "GeneratedJsonAdapter(ProfileResp)", "toString(...)")

    /**
     * Each local starts as null, so after the loop a required one that is still null marks an
     * absent key.
     */
    override fun fromJson(reader: JsonReader): ProfileResp {
        var createdAt: String? = null
        var email: String? = null
        var firstName: String? = null
        var id: Long? = null
        var inn: String? = null
        var lastName: String? = null
        var legalForm: ProfileResp.LegalFormResp? = null
        var middleName: String? = null
        var phone: String? = null
        var updatedAt: String? = null
        var needConfirmDocuments: Boolean? = null
        var abilities: AbilitiesRes? = null
        var tax: TaxRes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so new server fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // Nullable fields take either null or a value, and an absent key leaves them null.
                0 -> createdAt = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                // An explicit null for a required key throws right away. For example, "id": null
                // fails here.
                2 -> firstName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("firstName", "first_name", reader)
                3 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                4 -> inn = nullableStringAdapter.fromJson(reader)
                5 -> lastName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastName", "last_name", reader)
                // A null legal_form throws as well; the nested adapter's own checks apply to its
                // fields.
                6 -> legalForm = legalFormRespAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("legalForm", "legal_form", reader)
                7 -> middleName = nullableStringAdapter.fromJson(reader)
                8 -> phone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phone", "phone", reader)
                9 -> updatedAt = nullableStringAdapter.fromJson(reader)
                10 -> needConfirmDocuments = nullableBooleanAdapter.fromJson(reader)
                11 -> abilities = nullableAbilitiesResAdapter.fromJson(reader)
                12 -> tax = nullableTaxResAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields still null after the loop throw missingProperty. For example, a body
        // without "legal_form" fails at this call.
        return ProfileResp(
            createdAt = createdAt,
            email = email,
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            inn = inn,
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            legalForm = legalForm ?: throw Util.missingProperty("legalForm", "legal_form", reader),
            middleName = middleName,
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            updatedAt = updatedAt,
            needConfirmDocuments = needConfirmDocuments,
            abilities = abilities,
            tax = tax,
        )
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: ProfileResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("id")
        // The "inn" key is passed to this helper, and the next line writes the inn value with no
        // name call of its own.
        MessageFormatter.writeLongThenName(value_.id, longAdapter, writer, "inn")
        nullableStringAdapter.toJson(writer, value_.inn)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("legal_form")
        legalFormRespAdapter.toJson(writer, value_.legalForm)
        writer.name("middle_name")
        nullableStringAdapter.toJson(writer, value_.middleName)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("need_confirm_documents")
        // Null abilities, tax and needConfirmDocuments go to their nullable adapters, just like
        // the nullable strings.
        nullableBooleanAdapter.toJson(writer, value_.needConfirmDocuments)
        writer.name("abilities")
        nullableAbilitiesResAdapter.toJson(writer, value_.abilities)
        writer.name("tax")
        nullableTaxResAdapter.toJson(writer, value_.tax)
        writer.endObject()
    }
}
