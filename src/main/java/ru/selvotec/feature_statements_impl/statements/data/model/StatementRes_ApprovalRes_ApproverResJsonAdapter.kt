/*
 * Converts an approver's person record (names, phone and position) between JSON and
 * StatementRes.ApprovalRes.ApproverRes. Three strings share a required adapter, two share a
 * nullable one, and position goes to the PositionRes adapter. first_name, id, last_name and
 * position must be present and non-null. middle_name and phone may be null or absent.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.PositionRes

@Suppress("UNCHECKED_CAST")
class StatementRes_ApprovalRes_ApproverResJsonAdapter(moshi: Moshi) :
    JsonAdapter<StatementRes.ApprovalRes.ApproverRes>() {
  /**
   * The index order, from first_name at 0 to position at 5, must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "id",
      "last_name", "middle_name", "phone", "position")

  /**
   * Shared by firstName, id and lastName; the elvis checks in fromJson turn a null result for any
   * of them into an error.
   */
  private val requiredStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "firstName")

  /**
   * Shared by middleName and phone, which stay null for a JSON null or a missing key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "middleName")

  private val positionAdapter: JsonAdapter<PositionRes> =
      moshi.adapter(PositionRes::class.java, emptySet(), "position")

  override fun toString(): String = "GeneratedJsonAdapter(StatementRes.ApprovalRes.ApproverRes)"

  override fun fromJson(reader: JsonReader): StatementRes.ApprovalRes.ApproverRes {
    var firstName: String? = null
    var id: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var phone: String? = null
    var position: PositionRes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field fails here with the JSON key in the message, for
        // example first_name rather than firstName.
        0 -> firstName = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "firstName", "first_name", reader)
        1 -> id = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        2 -> lastName = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "lastName", "last_name", reader)
        3 -> middleName = nullableStringAdapter.fromJson(reader)
        4 -> phone = nullableStringAdapter.fromJson(reader)
        5 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order after the object is read: firstName, id, lastName, then
    // position.
    return StatementRes.ApprovalRes.ApproverRes(
        firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
        middleName = middleName,
        phone = phone,
        position = position ?: throw Util.missingProperty("position", "position", reader)
    )
  }

  /**
   * Writes all six keys in options order, including middle_name and phone when they are null.
   */
  override fun toJson(writer: JsonWriter, value_: StatementRes.ApprovalRes.ApproverRes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    requiredStringAdapter.toJson(writer, value_.firstName)
    writer.name("id")
    requiredStringAdapter.toJson(writer, value_.id)
    writer.name("last_name")
    requiredStringAdapter.toJson(writer, value_.lastName)
    writer.name("middle_name")
    nullableStringAdapter.toJson(writer, value_.middleName)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.endObject()
  }
}
