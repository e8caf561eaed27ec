/*
 * Converts VacationResp to and from JSON, handing each nested object to the adapter Moshi supplies
 * for that type and every string field to one shared String adapter. fromJson reads keys in any
 * order into local nullable variables, then builds the object only after endObject, and at that
 * point checks that id, date_from and date_to were seen. The five nested fields have no such
 * check, so their keys may be absent. toJson always writes all eight keys in a fixed order,
 * whatever order they were read in.
 */
package ru.selvotec.feature_vacations.vacations.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.AbilitiesResp
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.ConfirmationNoticeResp
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.ReschedulingStatementResp
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.StatusResp
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.VacationKindResp

class VacationRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VacationResp>() {
  /**
   * Positions here are the indices selectName returns, from id as 0 to abilities as 7; the when
   * branches in fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "vacation_kind",
      "date_from", "date_to", "status", "confirmation_notice", "rescheduling_statement", "abilities")

  /**
   * Serves id, date_from and date_to alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableVacationKindRespAdapter: JsonAdapter<VacationKindResp?> =
      moshi.adapter(VacationKindResp::class.java, emptySet(), "vacationKind")

  private val nullableStatusRespAdapter: JsonAdapter<StatusResp?> =
      moshi.adapter(StatusResp::class.java, emptySet(), "status")

  private val nullableConfirmationNoticeRespAdapter: JsonAdapter<ConfirmationNoticeResp?> =
      moshi.adapter(ConfirmationNoticeResp::class.java, emptySet(), "confirmationNotice")

  private val nullableReschedulingStatementRespAdapter:
      JsonAdapter<ReschedulingStatementResp?> = moshi.adapter(
      ReschedulingStatementResp::class.java, emptySet(), "reschedulingStatement")

  private val nullableAbilitiesRespAdapter: JsonAdapter<AbilitiesResp?> =
      moshi.adapter(AbilitiesResp::class.java, emptySet(), "abilities")

  override fun fromJson(reader: JsonReader): VacationResp {
    // Each local starts as null so that after the loop a null marks a key that never appeared; for
    // a duplicate key the later value wins.
    var id: String? = null
    var vacationKind: VacationKindResp? = null
    var dateFrom: String? = null
    var dateTo: String? = null
    var status: StatusResp? = null
    var confirmationNotice: ConfirmationNoticeResp? = null
    var reschedulingStatement: ReschedulingStatementResp? = null
    var abilities: AbilitiesResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required string fails here, naming the JSON key in the
        // message, before any missing-key check runs.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // No null check is made: a null result is simply stored, because the property allows it.
        1 -> vacationKind = nullableVacationKindRespAdapter.fromJson(reader)
        2 -> dateFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateFrom",
            "date_from", reader)

        3 -> dateTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateTo",
            "date_to", reader)

        4 -> status = nullableStatusRespAdapter.fromJson(reader)
        5 -> confirmationNotice = nullableConfirmationNoticeRespAdapter.fromJson(reader)
        6 -> reschedulingStatement = nullableReschedulingStatementRespAdapter.fromJson(reader)
        7 -> abilities = nullableAbilitiesRespAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its whole value,
          // nested or not, must be consumed to keep the reader in step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only here, so an object without id fails with missingProperty
    // even if the other fields parsed; for example {"date_from":"a","date_to":"b"} throws for id.
    return VacationResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        vacationKind = vacationKind,
        dateFrom = dateFrom ?: throw Util.missingProperty("dateFrom", "date_from", reader),
        dateTo = dateTo ?: throw Util.missingProperty("dateTo", "date_to", reader),
        status = status,
        confirmationNotice = confirmationNotice,
        reschedulingStatement = reschedulingStatement,
        abilities = abilities
    )
  }

  override fun toJson(writer: JsonWriter, value: VacationResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("vacation_kind")
    nullableVacationKindRespAdapter.toJson(writer, value.vacationKind)
    writer.name("date_from")
    stringAdapter.toJson(writer, value.dateFrom)
    writer.name("date_to")
    stringAdapter.toJson(writer, value.dateTo)
    writer.name("status")
    nullableStatusRespAdapter.toJson(writer, value.status)
    writer.name("confirmation_notice")
    nullableConfirmationNoticeRespAdapter.toJson(writer, value.confirmationNotice)
    writer.name("rescheduling_statement")
    nullableReschedulingStatementRespAdapter.toJson(writer, value.reschedulingStatement)
    writer.name("abilities")
    nullableAbilitiesRespAdapter.toJson(writer, value.abilities)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VacationResp").append(')')
    }
}
