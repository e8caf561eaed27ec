/*
 * Converts ProfileRes to and from a JSON object. Each key is matched against a fixed name table,
 * and each value goes to a per-type adapter that is fetched from Moshi once, in the constructor.
 * fromJson accepts keys in any order and collects them into local nullable variables. Only after
 * the whole object is read does it check that the required fields were seen and build the result.
 * toJson writes all thirteen keys in one fixed order, and the instance keeps nothing between calls
 * except its adapters.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core_data.model.AbilitiesRes

class ProfileResJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileRes>() {
  /**
   * selectName returns the position of a key in this list, so the when branches in fromJson must
   * stay in the same order; for example, legal_form sits at index 6 and lands in branch 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at", "email", "first_name", "id", "inn",
      "last_name", "legal_form", "middle_name", "phone", "updated_at", "need_confirm_documents",
      "abilities", "tax")

  /**
   * This one adapter serves all five nullable string fields, and the last argument labels the
   * property in Moshi's lookup errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val legalFormAdapter: JsonAdapter<ProfileLegalFormRes> =
      moshi.adapter(ProfileLegalFormRes::class.java, emptySet(), "legalForm")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null reads as null instead of failing.
   */
  private val needConfirmDocumentsAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "needConfirmDocuments")

  private val abilitiesAdapter: JsonAdapter<AbilitiesRes?> =
      moshi.adapter(AbilitiesRes::class.java, emptySet(), "abilities")

  private val taxAdapter: JsonAdapter<TaxRes?> = moshi.adapter(TaxRes::class.java, emptySet(),
      "tax")

  override fun fromJson(reader: JsonReader): ProfileRes {
    var createdAt: String? = null
    var email: String? = null
    var firstName: String? = null
    var id: Long? = null
    var inn: String? = null
    var lastName: String? = null
    var legalForm: ProfileLegalFormRes? = null
    var middleName: String? = null
    var phone: String? = null
    var updatedAt: String? = null
    var needConfirmDocuments: Boolean? = null
    var abilities: AbilitiesRes? = null
    var tax: TaxRes? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one, because each branch
      // just reassigns its variable.
      when (reader.selectName(options)) {
        0 -> createdAt = nullableStringAdapter.fromJson(reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        // A JSON null in a required field fails at once, naming both the Kotlin property and the
        // JSON key; a key that never appears is checked separately after the loop.
        2 -> firstName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstName", "first_name", reader)
        3 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> inn = nullableStringAdapter.fromJson(reader)
        5 -> lastName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastName", "last_name", reader)
        6 -> legalForm = legalFormAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("legalForm", "legal_form", reader)
        7 -> middleName = nullableStringAdapter.fromJson(reader)
        8 -> phone = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("phone", "phone", reader)
        9 -> updatedAt = nullableStringAdapter.fromJson(reader)
        10 -> needConfirmDocuments = needConfirmDocumentsAdapter.fromJson(reader)
        11 -> abilities = abilitiesAdapter.fromJson(reader)
        12 -> tax = taxAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value keeps the reader lined up on the next name, so unknown keys are
          // ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields that never appeared are still null here and raise missingProperty, in
    // argument order; an object holding only id and phone therefore fails on firstName first.
    return ProfileRes(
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
        tax = tax
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProfileRes?) {
    // Null input is rejected, and a nullSafe() wrapper deals with null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; whether those nulls reach the output
    // depends on the writer's serializeNulls setting.
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("inn")
    nullableStringAdapter.toJson(writer, value_.inn)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("legal_form")
    legalFormAdapter.toJson(writer, value_.legalForm)
    writer.name("middle_name")
    nullableStringAdapter.toJson(writer, value_.middleName)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("need_confirm_documents")
    needConfirmDocumentsAdapter.toJson(writer, value_.needConfirmDocuments)
    writer.name("abilities")
    abilitiesAdapter.toJson(writer, value_.abilities)
    writer.name("tax")
    taxAdapter.toJson(writer, value_.tax)
    writer.endObject()
  }

  /**
   * A capacity of 32 is exactly the length of the built text: 21 characters for the prefix, 10 for
   * the name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ProfileRes").append(')') }
}
