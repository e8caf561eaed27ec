/*
 * Converts RequisiteResp to and from a JSON object, passing nested type, icon and requisite values
 * to their own adapters from the Moshi instance. fromJson collects each recognised key into a
 * nullable local and builds the data class only after endObject, so keys may arrive in any order.
 * A required field can fail in two ways. A key present with a JSON null throws at once through
 * Util.unexpectedNull, while a key never seen throws at the end through Util.missingProperty.
 * toJson writes all eight keys in the order of options.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import ru.selvotec.core.data.entity.IconResp

internal class RequisiteRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisiteResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description",
        "display_name", "type", "is_available", "icon", "requisite", "is_default")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "description")

    private val requisiteTypeRespAdapter: JsonAdapter<RequisiteTypeResp> =
        moshi.adapter(RequisiteTypeResp::class.java, emptySet(), "type")

    /**
     * This one boolean adapter serves both is_available and is_default, in reading and in writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "available")

    private val iconRespAdapter: JsonAdapter<IconResp?> = moshi.adapter(IconResp::class.java,
        emptySet(), "icon")

    private val requisiteDetailsRespAdapter: JsonAdapter<RequisiteDetailsResp> =
        moshi.adapter(RequisiteDetailsResp::class.java, emptySet(), "requisite")

    override fun fromJson(reader: JsonReader): RequisiteResp {
        // For required fields, a local that is still null after the loop means its key never
        // appeared, which the constructor call below turns into an error.
        var id: Long? = null
        var description: String? = null
        var requisiteName: String? = null
        var type: RequisiteTypeResp? = null
        var available: Boolean? = null
        var icon: IconResp? = null
        var requisite: RequisiteDetailsResp? = null
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // The error names both the Kotlin property and its JSON key, here both id.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                // description and display_name are nullable, so a JSON null or an absent key just
                // leaves them null.
                1 -> description = stringAdapter.fromJson(reader)
                2 -> requisiteName = stringAdapter.fromJson(reader)
                3 -> {
                    type = requisiteTypeRespAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                4 -> {
                    available = booleanAdapter.fromJson(reader)
                    if (available == null) {
                        // The property is called available but its key is is_available, and the
                        // error reports both names.
                        throw Util.unexpectedNull("available", "is_available", reader)
                    }
                }

                // icon is nullable, so its adapter's null result is stored without a check.
                5 -> icon = iconRespAdapter.fromJson(reader)
                6 -> {
                    requisite = requisiteDetailsRespAdapter.fromJson(reader)
                    if (requisite == null) {
                        throw Util.unexpectedNull("requisite", "requisite", reader)
                    }
                }

                7 -> {
                    default = booleanAdapter.fromJson(reader)
                    if (default == null) {
                        throw Util.unexpectedNull("default", "is_default", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the unknown key's whole value, even a nested object, before
                    // the next key is read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding id, type, is_available and requisite but no is_default
        // reaches here with default still null. That throws Util.missingProperty for default and
        // is_default.
        return RequisiteResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description,
            requisiteName = requisiteName,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            available = available ?: throw Util.missingProperty("available", "is_available", reader),
            icon = icon,
            requisite = requisite ?: throw Util.missingProperty("requisite", "requisite", reader),
            default = default ?: throw Util.missingProperty("default", "is_default", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RequisiteResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.requisiteName)
        writer.name("type")
        requisiteTypeRespAdapter.toJson(writer, value.type)
        writer.name("is_available")
        booleanAdapter.toJson(writer, value.available)
        writer.name("icon")
        // icon may be null here and is handed to iconRespAdapter unchanged.
        iconRespAdapter.toJson(writer, value.icon)
        writer.name("requisite")
        requisiteDetailsRespAdapter.toJson(writer, value.requisite)
        writer.name("is_default")
        booleanAdapter.toJson(writer, value.default)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"RequisiteResp"})"
}
