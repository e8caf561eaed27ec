package ru.zalsavel.core_push_impl.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2

internal class PushSendTokenReqJsonAdapter(
  moshi: i0_2,
) : r_2<PushSendTokenReq>() {
  /**
   * Index 0 here must match the token branch in fromJson, so the two must change together.
   */
  private val options: u_2 = u_2.a("token")

  private val stringAdapter: r_2<String> = moshi.b(String::class.javaObjectType, emptySet(),
      "token")

  public override fun fromJson(reader: v_2): PushSendTokenReq {
    var token: String? = null
    reader.c()
    while (reader.m()) {
      when (reader.G(options)) {
        // An explicit JSON null for token throws at once instead of leaving it unset.
        0 -> token = stringAdapter.fromJson(reader) ?: throw f_2.m("token", "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.K()
          reader.L()
        }
      }
    }
    reader.h()
    // A missing token key throws here, so a request is never built without a token.
    return PushSendTokenReq(
        token = token ?: throw f_2.g("token", "token", reader)
    )
  }

  public override fun toJson(writer: b0_2, value_: PushSendTokenReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.p("token")
    stringAdapter.toJson(writer, value_.token)
    writer.k()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PushSendTokenReq)"
}
