package ru.zalsavel.core_data.model

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2

class AbilitiesResJsonAdapter(
    moshi: i0_2,
) : r_2<AbilitiesRes>() {
    /**
     * The positions here must match the 0 and 1 branches in fromJson.
     */
    private val options: u_2 = u_2.a("self_employed_offer",
            "can_delete")

    private val nullableBooleanAdapter: r_2<Boolean?> =
            moshi.b(Boolean::class.javaObjectType, emptySet(), "showSelfEmploymentOffer")

    override fun toString(): String = "GeneratedJsonAdapter(AbilitiesRes)"

    override fun fromJson(reader: v_2): AbilitiesRes {
        // These stay null when a key is absent; no required-field check follows.
        var showSelfEmploymentOffer: Boolean? = null
        var canDelete: Boolean? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                0 ->
                    showSelfEmploymentOffer = nullableBooleanAdapter.fromJson(reader)
                1 ->
                    canDelete = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return AbilitiesRes(
                showSelfEmploymentOffer = showSelfEmploymentOffer,
                canDelete = canDelete
        )
    }

    override fun toJson(writer: b0_2, value_: AbilitiesRes?) {
        // Null input throws rather than writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        // Both keys are always written, in this fixed order.
        writer.p("self_employed_offer")
        nullableBooleanAdapter.toJson(writer, value_.showSelfEmploymentOffer)
        writer.p("can_delete")
        nullableBooleanAdapter.toJson(writer, value_.canDelete)
        writer.k()
    }
}
