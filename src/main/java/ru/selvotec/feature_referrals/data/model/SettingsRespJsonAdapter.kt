/*
 * Converts the referral settings JSON to SettingsResp and back, mapping snake_case keys like
 * system_type and allow_share_link onto camelCase properties. The constructor gets four delegates
 * from Moshi, and the Int delegate is shared by system_type and active_lines. fromJson gathers
 * values into nullable locals in any key order and requires every field except referral_link. It
 * builds the object only after the closing brace, and toJson writes the five keys in a fixed
 * order.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SettingsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsResp>() {
    /**
     * The index order fixes the when branches: system_type is 0, active_lines 1, description 2,
     * allow_share_link 3 and referral_link 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "system_type",
        "active_lines",
        "description",
        "allow_share_link",
        "referral_link",
    )
    /**
     * This delegate also serves active_lines in both directions, because both values are non-null
     * Ints.
     */
    private val systemTypeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "systemType")
    private val descriptionAdapter: JsonAdapter<BlocksWrapper> =
        moshi.adapter(BlocksWrapper::class.java, emptySet(), "description")
    /**
     * This is a primitive Boolean lookup, yet a JSON null still comes back as null and fromJson
     * turns it into an error, so allowShareLink never defaults to false.
     */
    private val allowShareLinkAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "allowShareLink",
    )
    /**
     * referral_link may be null or absent, and both cases give null.
     */
    private val referralLinkAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "referralLink")

    /**
     * For example, {"system_type": 1, "active_lines": 3, "description": {...}, "allow_share_link":
     * true} parses with referralLink null. The same input with "active_lines": null throws
     * unexpectedNull naming activeLines and active_lines, and dropping allow_share_link throws
     * missingProperty after the loop.
     */
    override fun fromJson(reader: JsonReader): SettingsResp? {
        reader.beginObject()
        var systemType: Int? = null
        var activeLines: Int? = null
        var description: BlocksWrapper? = null
        var allowShareLink: Boolean? = null
        var referralLink: String? = null

        while (reader.hasNext()) {
            // Keys not in options are skipped with their values, and a repeated key keeps the last
            // value read.
            when (reader.selectName(options)) {
                0 -> systemType = systemTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "systemType",
                        "system_type",
                        reader,
                    )
                // This branch reuses the system_type delegate, but its error names still point at
                // activeLines and active_lines.
                1 -> activeLines = systemTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "activeLines",
                        "active_lines",
                        reader,
                    )
                2 -> description = descriptionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader,
                    )
                3 -> allowShareLink = allowShareLinkAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "allowShareLink",
                        "allow_share_link",
                        reader,
                    )
                4 -> referralLink = referralLinkAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // The required-field checks below run only after the whole object has been consumed.
        reader.endObject()

        return SettingsResp(
            systemType = systemType
                ?: throw Util.missingProperty(
                    "systemType",
                    "system_type",
                    reader,
                ),
            activeLines = activeLines
                ?: throw Util.missingProperty(
                    "activeLines",
                    "active_lines",
                    reader,
                ),
            description = description
                ?: throw Util.missingProperty(
                    "description",
                    "description",
                    reader,
                ),
            allowShareLink = allowShareLink
                ?: throw Util.missingProperty(
                    "allowShareLink",
                    "allow_share_link",
                    reader,
                ),
            referralLink = referralLink,
        )
    }

    /**
     * A null root throws, so callers with nullable values need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SettingsResp?) {
        if (value == null) throw NullPointerException(
            "value_ was null! " +
                "Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("system_type")
        systemTypeAdapter.toJson(writer, value.systemType)
        writer.name("active_lines")
        systemTypeAdapter.toJson(writer, value.activeLines)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("allow_share_link")
        allowShareLinkAdapter.toJson(writer, value.allowShareLink)
        writer.name("referral_link")
        // A null referral link is passed to the delegate, and whether the key is written with a
        // null value follows the writer's serializeNulls setting.
        referralLinkAdapter.toJson(writer, value.referralLink)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SettingsResp)"
}
