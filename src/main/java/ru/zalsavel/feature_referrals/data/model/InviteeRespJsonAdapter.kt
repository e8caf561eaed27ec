package ru.zalsavel.feature_referrals.data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2

internal class InviteeRespJsonAdapter(
    moshi: i0_2
) : r_2<InviteeResp>() {

    /**
     * A name's position in this list is its branch number in fromJson, from 0 for name through 5
     * for status_description.
     */
    private val options = u_2.a(
        "name",
        "invitation_text",
        "expiration_text",
        "progress_percent",
        "status",
        "status_description"
    )

    /**
     * Both String adapters are requested the same way. Whether a field is required is decided by
     * the elvis throws in fromJson.
     */
    private val stringAdapter = moshi.b(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.b(String::class.java, emptySet(), "expirationText")
    /**
     * javaObjectType gives java.lang.Integer, matching the boxed Int? field that may hold null.
     */
    private val nullableIntAdapter = moshi.b(Int::class.javaObjectType, emptySet(), "progressPercent")

    override fun fromJson(reader: v_2): InviteeResp {
        var name: String? = null
        var invitationText: String? = null
        var expirationText: String? = null
        var progressPercent: Int? = null
        var status: String? = null
        var statusDescription: String? = null

        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                -1 -> {
                    // Keys not listed in options land here and don't fail parsing.
                    reader.K()
                    reader.L()
                }
                0 -> name = stringAdapter.fromJson(reader) ?: throw ld.f_2.m(
                    "name", "name", reader
                )
                1 -> invitationText = stringAdapter.fromJson(reader) ?: throw ld.f_2.m(
                    "invitationText", "invitation_text", reader
                )

                // Optional fields end up null whether the key is absent or its value is null, and
                // the two cases aren't told apart.
                2 -> expirationText = nullableStringAdapter.fromJson(reader)
                3 -> progressPercent = nullableIntAdapter.fromJson(reader)

                4 -> status = stringAdapter.fromJson(reader) ?: throw ld.f_2.m(
                    "status", "status", reader
                )

                5 -> statusDescription = nullableStringAdapter.fromJson(reader)

            }
        }
        reader.h()

        // Required checks run in argument order, so when several keys are missing the error names
        // the first of name, invitationText and status.
        return InviteeResp(
            name = name ?: throw ld.f_2.g("name", "name", reader),
            invitationText = invitationText
                ?: throw ld.f_2.g("invitationText", "invitation_text", reader),
            expirationText = expirationText,
            progressPercent = progressPercent,
            status = status ?: throw ld.f_2.g("status", "status", reader),
            statusDescription = statusDescription
        )
    }

    /**
     * All six keys are written, nullable ones included, in the same order as options.
     */
    override fun toJson(writer: b0_2, value: InviteeResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()
        writer.p("name")
        stringAdapter.toJson(writer, value.name)
        writer.p("invitation_text")
        stringAdapter.toJson(writer, value.invitationText)
        writer.p("expiration_text")
        nullableStringAdapter.toJson(writer, value.expirationText)
        writer.p("progress_percent")
        nullableIntAdapter.toJson(writer, value.progressPercent)
        writer.p("status")
        stringAdapter.toJson(writer, value.status)
        writer.p("status_description")
        nullableStringAdapter.toJson(writer, value.statusDescription)
        writer.k()
    }

    override fun toString() = "GeneratedJsonAdapter(${InviteeResp::class.simpleName})"
}
