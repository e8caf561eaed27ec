package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import gd.m_2
import gd.p_2
import id.c_2
import ne.z_2

internal class ApplicationsWrapperRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationsWrapperResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")

    /**
     * Each list element is read with the ApplicationResp rules.
     */
    private val listOfApplicationRespAdapter: JsonAdapter<List<ApplicationResp>> =
        moshi.adapter(
            p_2.d(List::class.java, ApplicationResp::class.java),
            z_2.a,
            "items"
        )

    private val applicationsMetaRespAdapter: JsonAdapter<ApplicationsMetaResp> =
        moshi.adapter(ApplicationsMetaResp::class.java, z_2.a, "meta")

    override fun fromJson(reader: JsonReader): ApplicationsWrapperResp {
        // Both locals start null, so an absent key fails after the loop instead of defaulting.
        var items: List<ApplicationResp>? = null
        var meta: ApplicationsMetaResp? = null

        reader.b()
        while (reader.f()) {
            when (reader.I(options)) {
                // A JSON null for items or meta is rejected rather than turned into an empty
                // value.
                0 -> items = listOfApplicationRespAdapter.fromJson(reader) ?: throw c_2.m(
                    "items", "items", reader
                )
                1 -> meta = applicationsMetaRespAdapter.fromJson(reader) ?: throw c_2.m(
                    "meta", "meta", reader
                )
                -1 -> {
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.d()

        // An empty items list passes; only a missing or null key fails.
        return ApplicationsWrapperResp(
            items = items ?: throw c_2.g("items", "items", reader),
            meta = meta ?: throw c_2.g("meta", "meta", reader),
        )
    }

    override fun toJson(writer: m_2, value_: ApplicationsWrapperResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.b()
        writer.g("items")
        listOfApplicationRespAdapter.toJson(writer, value_.items)
        writer.g("meta")
        applicationsMetaRespAdapter.toJson(writer, value_.meta)
        writer.e()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationsWrapperResp)"
}
