/*
 * Converts ApplicationResp to and from JSON by matching each key against a fixed option list and
 * handing every value to a Moshi adapter that the constructor obtains once. Reading collects
 * fields into nullable locals in any order, then builds the object, failing on any required field
 * that held null or never appeared. Writing emits all thirteen keys in one fixed order. The
 * position of each key in the option list is the branch number used while reading, so the two must
 * change together.
 */
package ru.zalsavel.feature_applications_api.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.core.data.entity.IconResp
import java.math.BigDecimal
import java.time.LocalDateTime

class ApplicationRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicationResp>() {
  /**
   * selectName returns the index of the matched key, so id is 0 and created_at is 12; inserting a
   * key shifts every later branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "type", "icon", "title", "error", "error_reason", "receipt", "descriptions", "amount",
      "theme", "from", "to", "created_at")

  @Suppress("FunctionName")
  private val `longAdapter`: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * This one non-null String adapter serves type, title, descriptions and theme.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val `iconRespAdapter`: JsonAdapter<IconResp> = moshi.adapter(IconResp::class.java,
      emptySet(), "icon")

  /**
   * Shared by error and error_reason, which may be null or absent.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  private val nullableReceiptRespAdapter: JsonAdapter<ApplicationResp.ReceiptResp?> = moshi.adapter(
      ApplicationResp.ReceiptResp::class.java, emptySet(), "receipt")

  private val `bigDecimalAdapter`: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "amount")

  /**
   * Shared by the from and to accounts.
   */
  private val nullableAccountRespAdapter: JsonAdapter<ApplicationResp.AccountResp?> =
      moshi.adapter(ApplicationResp.AccountResp::class.java, emptySet(), "fromAccount")

  private val `localDateTimeAdapter`: JsonAdapter<LocalDateTime> = moshi.adapter(
      LocalDateTime::class.java, emptySet(), "date")

  override fun fromJson(reader: JsonReader): ApplicationResp {
    // Every local starts null, so after the loop null means the key never appeared or, for an
    // optional field, held JSON null.
    var id: Long? = null
    var type: String? = null
    var icon: IconResp? = null
    var title: String? = null
    var error: String? = null
    var errorReason: String? = null
    var receipt: ApplicationResp.ReceiptResp? = null
    var descriptions: String? = null
    var amount: BigDecimal? = null
    var theme: String? = null
    var fromAccount: ApplicationResp.AccountResp? = null
    var toAccount: ApplicationResp.AccountResp? = null
    var date: LocalDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Repeated keys are not rejected: a later occurrence overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // A required key holding JSON null fails at once; for example {"id": null} throws here
          // rather than at construction.
          id = `longAdapter`.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          icon = `iconRespAdapter`.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
        }
        3 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        4 -> {
          // Optional fields use the nullable adapter, so JSON null and a missing key both end as
          // null.
          error = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          errorReason = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          receipt = nullableReceiptRespAdapter.fromJson(reader)
        }
        7 -> {
          descriptions = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("descriptions", "descriptions", reader)
        }
        8 -> {
          amount = `bigDecimalAdapter`.fromJson(reader) ?: throw
              Util.unexpectedNull("amount", "amount", reader)
        }
        9 -> {
          theme = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("theme", "theme",
              reader)
        }
        10 -> {
          fromAccount = nullableAccountRespAdapter.fromJson(reader)
        }
        11 -> {
          toAccount = nullableAccountRespAdapter.fromJson(reader)
        }
        12 -> {
          // Errors name both the property date and the JSON key created_at, since the two differ.
          date = `localDateTimeAdapter`.fromJson(reader) ?: throw Util.unexpectedNull("date",
              "created_at", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Name and value are both consumed, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Required checks run only after the closing brace, which lets keys arrive in any order.
    reader.endObject()
    // Missing keys are checked in argument order: for an empty object {} the error names id, the
    // first one checked.
    return ApplicationResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        error = error,
        errorReason = errorReason,
        receipt = receipt,
        descriptions = descriptions ?: throw Util.missingProperty("descriptions",
            "descriptions", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        theme = theme ?: throw Util.missingProperty("theme", "theme", reader),
        fromAccount = fromAccount,
        toAccount = toAccount,
        date = date ?: throw Util.missingProperty("date", "created_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApplicationResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    `longAdapter`.toJson(writer, value.id)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("icon")
    `iconRespAdapter`.toJson(writer, value.icon)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("error_reason")
    nullableStringAdapter.toJson(writer, value.errorReason)
    writer.name("receipt")
    nullableReceiptRespAdapter.toJson(writer, value.receipt)
    writer.name("descriptions")
    stringAdapter.toJson(writer, value.descriptions)
    writer.name("amount")
    `bigDecimalAdapter`.toJson(writer, value.amount)
    writer.name("theme")
    stringAdapter.toJson(writer, value.theme)
    writer.name("from")
    nullableAccountRespAdapter.toJson(writer, value.fromAccount)
    writer.name("to")
    nullableAccountRespAdapter.toJson(writer, value.toAccount)
    writer.name("created_at")
    `localDateTimeAdapter`.toJson(writer, value.date)
    writer.endObject()
  }

  /**
   * The capacity 37 is the exact length of the result: 21 characters of prefix, 15 of class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ApplicationResp").append(')') }
}
