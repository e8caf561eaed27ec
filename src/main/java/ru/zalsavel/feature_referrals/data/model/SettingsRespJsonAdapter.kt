/*
 * Reads and writes SettingsResp as JSON by hand, handing each field to a Moshi adapter that is
 * resolved once at construction. fromJson walks the object and matches keys through a precomputed
 * option table. It keeps each value in a nullable local and builds the result only after the whole
 * object is consumed. As a result, a missing required key fails at the end, while an explicit null
 * fails at once. toJson writes the same five keys in a fixed order.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

class SettingsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsResp>() {

    /**
     * These positions are the indices selectName returns, so their order must match the branches
     * in fromJson. Reordering them would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "system_type", "active_lines", "description",
        "allow_share_link", "referral_link",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "systemType",
    )

    private val editorJsBlocksRespAdapter: JsonAdapter<EditorJsBlocksResp> = moshi.adapter(
        EditorJsBlocksResp::class.java, emptySet(), "description",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "allowShareLink",
    )

    /**
     * Declared nullable because referral_link is the one field allowed to be null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "referralLink",
    )

    override fun fromJson(reader: JsonReader): SettingsResp {
        var systemType: Int? = null
        var activeLines: Int? = null
        var description: EditorJsBlocksResp? = null
        var allowShareLink: Boolean? = null
        var referralLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and falls to the else branch, so an extra "theme":"dark" is
            // skipped without error.
            when (reader.selectName(options)) {
                0 -> systemType = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "systemType", "system_type", reader
                )
                1 -> activeLines = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "activeLines", "active_lines", reader
                )
                2 -> description = editorJsBlocksRespAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "description", "description", reader
                )
                3 -> allowShareLink = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "allowShareLink", "allow_share_link", reader
                )
                // There is no null check here, so a JSON null and an absent key both leave
                // referralLink null.
                4 -> referralLink = stringAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"system_type":1,"active_lines":3,"description":{...},"allow_share_link":true}
        // yields a result with referralLink null. Dropping active_lines from that input throws
        // missingProperty here instead.
        return SettingsResp(
            systemType = systemType ?: throw missingProperty("systemType", "system_type", reader),
            activeLines = activeLines ?: throw missingProperty("activeLines", "active_lines", reader),
            description = description ?: throw missingProperty("description", "description", reader),
            allowShareLink = allowShareLink ?: throw missingProperty("allowShareLink", "allow_share_link", reader),
            referralLink = referralLink,
        )
    }

    override fun toJson(writer: JsonWriter, value: SettingsResp?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("system_type")
        intAdapter.toJson(writer, value.systemType)
        writer.name("active_lines")
        intAdapter.toJson(writer, value.activeLines)
        writer.name("description")
        editorJsBlocksRespAdapter.toJson(writer, value.description)
        writer.name("allow_share_link")
        booleanAdapter.toJson(writer, value.allowShareLink)
        writer.name("referral_link")
        stringAdapter.toJson(writer, value.referralLink)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SettingsResp)"
}
