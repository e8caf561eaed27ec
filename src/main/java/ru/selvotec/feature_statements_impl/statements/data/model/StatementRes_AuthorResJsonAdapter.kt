/*
 * Maps an author record between JSON and StatementRes.AuthorRes through Moshi. fromJson reads keys
 * in any order into local nullable holders and skips names it does not know. It constructs the
 * object after the closing brace, failing if id or position never arrived. toJson emits all six
 * keys in the same order as options. Only id and position are required; the name and phone fields
 * are optional strings.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.PositionRes

internal class StatementRes_AuthorResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementRes.AuthorRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "id", "last_name",
        "middle_name", "phone", "position")

  /**
   * Despite its name, this nullable-string adapter also reads and writes last_name, middle_name
   * and phone.
   */
  private val firstNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Decoding of position is handed to whatever adapter the Moshi instance holds for PositionRes.
   */
  private val positionAdapter: JsonAdapter<PositionRes> = moshi.adapter(PositionRes::class.java,
      emptySet(), "position")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("StatementRes.AuthorRes").append(')')
    }

  override fun fromJson(reader: JsonReader): StatementRes.AuthorRes {
    var firstName: String? = null
    var id: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var phone: String? = null
    var position: PositionRes? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> firstName = firstNameAdapter.fromJson(reader)
        // A present but null id fails here through unexpectedNull; an absent id fails later
        // through missingProperty, so the two cases give different errors.
        1 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> lastName = firstNameAdapter.fromJson(reader)
        3 -> middleName = firstNameAdapter.fromJson(reader)
        4 -> phone = firstNameAdapter.fromJson(reader)
        5 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, nested objects or arrays included, so the loop resumes at
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatementRes.AuthorRes(
        firstName = firstName,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lastName = lastName,
        middleName = middleName,
        phone = phone,
        position = position ?: throw Util.missingProperty("position", "position", reader)
    )
  }

  /**
   * Whether a null optional field such as phone still emits its key depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: StatementRes.AuthorRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    firstNameAdapter.toJson(writer, value.firstName)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("last_name")
    firstNameAdapter.toJson(writer, value.lastName)
    writer.name("middle_name")
    firstNameAdapter.toJson(writer, value.middleName)
    writer.name("phone")
    firstNameAdapter.toJson(writer, value.phone)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.endObject()
  }
}
