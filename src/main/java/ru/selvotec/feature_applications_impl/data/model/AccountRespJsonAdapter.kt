package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import gd.m_2
import id.c_2
import ne.z_2
import ru.selvotec.core.data.entity.IconResp

internal class AccountRespJsonAdapter(moshi: Moshi) : JsonAdapter<AccountResp>() {

    /**
     * Each name's position here is its branch number in fromJson, so reordering names requires
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "description")

    private val iconRespAdapter: JsonAdapter<IconResp> =
        moshi.adapter(IconResp::class.java, z_2.a, "icon")

    /**
     * One String adapter serves both title and description.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, z_2.a, "title")

    override fun fromJson(reader: JsonReader): AccountResp {
        // Locals start null so that a required key missing from the input is caught after the
        // loop.
        var icon: IconResp? = null
        var title: String? = null
        var description: String? = null

        reader.b()
        while (reader.f()) {
            when (reader.I(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails here, before the object is
                    // built.
                    icon = iconRespAdapter.fromJson(reader) ?: throw c_2.m(
                        "icon", "icon", reader
                    )
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw c_2.m(
                        "title", "title", reader
                    )
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw c_2.m(
                        "description", "description", reader
                    )
                }
                -1 -> {
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.d()

        // Any required key never seen in the input fails here.
        return AccountResp(
            icon = icon ?: throw c_2.g("icon", "icon", reader),
            title = title ?: throw c_2.g("title", "title", reader),
            description = description ?: throw c_2.g("description", "description", reader),
        )
    }

    /**
     * A null value is rejected instead of being written.
     */
    override fun toJson(writer: m_2, value_: AccountResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.b()
        writer.g("icon")
        iconRespAdapter.toJson(writer, value_.icon)
        writer.g("title")
        stringAdapter.toJson(writer, value_.title)
        writer.g("description")
        stringAdapter.toJson(writer, value_.description)
        writer.e()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AccountResp)"
}
