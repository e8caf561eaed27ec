package ru.zalsavel.core_push_service_rustore

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2

public class RuStorePushProjectJsonAdapter(
  moshi: i0_2,
) : r_2<RuStorePushProject>() {
  /**
   * Index 0 and index 1 select the when branches in fromJson, so reordering these names swaps the
   * fields.
   */
  private val options: u_2 = u_2.a("project_id", "app_signature")

  private val stringAdapter: r_2<String> = moshi.b(String::class.javaObjectType, emptySet(),
      "projectId")

  public override fun fromJson(reader: v_2): RuStorePushProject {
    var projectId: String? = null
    var appSignature: String? = null
    reader.c()
    while (reader.m()) {
      when (reader.G(options)) {
        0 -> projectId = stringAdapter.fromJson(reader) ?: throw f_2.m("projectId", "project_id",
            reader)

        // As with project_id, an explicit null throws and the error names both the property and
        // the JSON key.
        1 -> appSignature = stringAdapter.fromJson(reader) ?: throw f_2.m("appSignature", "app_signature", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.K()
          reader.L()
        }
      }
    }
    reader.h()
    // Absent keys are caught only after the object ends. projectId is checked first, so it is the
    // one reported when both are missing.
    return RuStorePushProject(
        projectId = projectId ?: throw f_2.g("projectId", "project_id", reader),
        appSignature = appSignature ?: throw f_2.g("appSignature", "app_signature", reader)
    )
  }

  public override fun toJson(writer: b0_2, value_: RuStorePushProject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    // Keys are written in declaration order: project_id first, then app_signature.
    writer.p("project_id")
    stringAdapter.toJson(writer, value_.projectId)
    writer.p("app_signature")
    stringAdapter.toJson(writer, value_.appSignature)
    writer.k()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(RuStorePushProject)"
}
