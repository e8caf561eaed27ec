/*
 * Converts a statement JSON object to StatementRes and back with Moshi. fromJson walks the object
 * key by key and matches each name against the options table. It hands each value to the adapter
 * for that field's type, and those adapters come from the shared Moshi instance and handle nested
 * objects such as approval stages, author, agent and attachments. Seven fields (agent, author,
 * company, createdAt, group, id, status) are required and fail with a JsonDataException if they
 * are null or absent. The other nine default to null. toJson writes all sixteen keys back in a
 * fixed order, under their snake_case names.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.feature_statements_impl.statementtemplates.data.model.TemplateRes

class StatementResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementRes>() {
  /**
   * The index of each name here is the value selectName returns and the when branch fromJson
   * takes, so inserting or reordering a name means renumbering every branch; for example,
   * "created_at" is index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("abilities", "agent", "approval_stages",
      "author", "author_comment", "company", "created_at", "document", "group", "id", "name",
      "rejector_comment", "status", "substitutions", "attachment_settings", "attachments")

  /**
   * Each adapter is resolved from moshi once, when this class is built, and reused on every call;
   * the nullable ones mark fields that accept JSON null.
   */
  private val abilitiesAdapter: JsonAdapter<StatementRes.AbilitiesRes?> =
      moshi.adapter(StatementRes.AbilitiesRes::class.java, emptySet(), "abilities")

  private val agentAdapter: JsonAdapter<AgentRes> =
      moshi.adapter(AgentRes::class.java, emptySet(), "agent")

  private val approvalStagesAdapter: JsonAdapter<List<StatementRes.ApprovalStageRes>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StatementRes.ApprovalStageRes::class.java), emptySet(), "approvalStages")

  private val authorAdapter: JsonAdapter<StatementRes.AuthorRes> =
      moshi.adapter(StatementRes.AuthorRes::class.java, emptySet(), "author")

  /**
   * One nullable String adapter serves authorComment, name and rejectorComment, both when reading
   * and when writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "authorComment")

  private val companyAdapter: JsonAdapter<TemplateRes.CompanyRes> =
      moshi.adapter(TemplateRes.CompanyRes::class.java, emptySet(), "company")

  /**
   * created_at needs a ZonedDateTime adapter registered in moshi; the accepted date text format is
   * defined by that adapter, not here.
   */
  private val createdAtAdapter: JsonAdapter<ZonedDateTime> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "createdAt")

  private val documentAdapter: JsonAdapter<StatementRes.DocumentRes?> =
      moshi.adapter(StatementRes.DocumentRes::class.java, emptySet(), "document")

  private val groupAdapter: JsonAdapter<TemplateRes.GroupRes> =
      moshi.adapter(TemplateRes.GroupRes::class.java, emptySet(), "group")

  /**
   * id gets its own String adapter; a JSON null for id is turned into an error by the elvis check
   * in fromJson.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val statusAdapter: JsonAdapter<StatementRes.StatusRes> =
      moshi.adapter(StatementRes.StatusRes::class.java, emptySet(), "status")

  private val substitutionsAdapter: JsonAdapter<List<StatementRes.SubstitutionRes>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StatementRes.SubstitutionRes::class.java), emptySet(), "substitutions")

  private val attachmentSettingsAdapter: JsonAdapter<StatementRes.AttachmentSettingsRes?> =
      moshi.adapter(StatementRes.AttachmentSettingsRes::class.java, emptySet(),
      "attachmentSettings")

  private val attachmentsAdapter: JsonAdapter<List<StatementAttachmentRes>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StatementAttachmentRes::class.java), emptySet(), "attachments")

  override fun toString(): String = "GeneratedJsonAdapter(StatementRes)"

  /**
   * Every field starts null and is set when its key is met, so keys may arrive in any order and a
   * repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): StatementRes {
    var abilities: StatementRes.AbilitiesRes? = null
    var agent: AgentRes? = null
    var approvalStages: List<StatementRes.ApprovalStageRes>? = null
    var author: StatementRes.AuthorRes? = null
    var authorComment: String? = null
    var company: TemplateRes.CompanyRes? = null
    var createdAt: ZonedDateTime? = null
    var document: StatementRes.DocumentRes? = null
    var group: TemplateRes.GroupRes? = null
    var id: String? = null
    var name: String? = null
    var rejectorComment: String? = null
    var status: StatementRes.StatusRes? = null
    var substitutions: List<StatementRes.SubstitutionRes>? = null
    var attachmentSettings: StatementRes.AttachmentSettingsRes? = null
    var attachments: List<StatementAttachmentRes>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index, or -1 for a name not in options.
      when (reader.selectName(options)) {
        0 -> abilities = abilitiesAdapter.fromJson(reader)
        // Required fields reject an explicit JSON null at once with a JsonDataException naming the
        // property, the JSON key and the reader path.
        1 -> agent = agentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agent", "agent",
            reader)
        // Optional fields treat JSON null the same as a missing key: the value stays null.
        2 -> approvalStages = approvalStagesAdapter.fromJson(reader)
        3 -> author = authorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
            "author", reader)
        4 -> authorComment = nullableStringAdapter.fromJson(reader)
        5 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company",
            "company", reader)
        // The error names differ here: createdAt is the Kotlin property and created_at is the JSON
        // key.
        6 -> createdAt = createdAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        7 -> document = documentAdapter.fromJson(reader)
        8 -> group = groupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group",
            reader)
        9 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        10 -> name = nullableStringAdapter.fromJson(reader)
        11 -> rejectorComment = nullableStringAdapter.fromJson(reader)
        12 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        13 -> substitutions = substitutionsAdapter.fromJson(reader)
        14 -> attachmentSettings = attachmentSettingsAdapter.fromJson(reader)
        15 -> attachments = attachmentsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested arrays or objects included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The object is consumed fully before required fields are checked, so a missing key is
    // reported only after all of it has been read.
    reader.endObject()
    // An absent key leaves its local null, and the required ones then throw missingProperty in
    // argument order; for example, {"id":"1"} fails on agent first.
    return StatementRes(
        abilities = abilities,
        agent = agent ?: throw Util.missingProperty("agent", "agent", reader),
        approvalStages = approvalStages,
        author = author ?: throw Util.missingProperty("author", "author", reader),
        authorComment = authorComment,
        company = company ?: throw Util.missingProperty("company", "company", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        document = document,
        group = group ?: throw Util.missingProperty("group", "group", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        rejectorComment = rejectorComment,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        substitutions = substitutions,
        attachmentSettings = attachmentSettings,
        attachments = attachments
    )
  }

  /**
   * Writes every property, optional ones included, under the snake_case keys from options and in
   * the same order.
   */
  override fun toJson(writer: JsonWriter, value_: StatementRes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abilities")
    abilitiesAdapter.toJson(writer, value_.abilities)
    writer.name("agent")
    agentAdapter.toJson(writer, value_.agent)
    writer.name("approval_stages")
    approvalStagesAdapter.toJson(writer, value_.approvalStages)
    writer.name("author")
    authorAdapter.toJson(writer, value_.author)
    writer.name("author_comment")
    nullableStringAdapter.toJson(writer, value_.authorComment)
    writer.name("company")
    companyAdapter.toJson(writer, value_.company)
    writer.name("created_at")
    // createdAt is written by the same ZonedDateTime adapter used for reading, so both directions
    // share one text format.
    createdAtAdapter.toJson(writer, value_.createdAt)
    writer.name("document")
    documentAdapter.toJson(writer, value_.document)
    writer.name("group")
    groupAdapter.toJson(writer, value_.group)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("rejector_comment")
    nullableStringAdapter.toJson(writer, value_.rejectorComment)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("substitutions")
    substitutionsAdapter.toJson(writer, value_.substitutions)
    writer.name("attachment_settings")
    attachmentSettingsAdapter.toJson(writer, value_.attachmentSettings)
    writer.name("attachments")
    attachmentsAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
