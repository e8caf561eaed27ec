/*
 * Converts RequisiteResp to and from a JSON object and hands the nested type, icon and requisite
 * objects to adapters looked up from the same Moshi instance. Reading fills one nullable local per
 * key, then builds the model. It throws a Moshi data error when id, type, is_available, requisite
 * or is_default is null or missing. Description, display_name and icon stay null if absent.
 * Writing walks the fields in model order and requires a non-null value.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.core.data.entity.IconResp

/** Generated JSON adapter for [RequisiteResp]. */
internal class RequisiteRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisiteResp>() {
    /**
     * Index positions here drive the when branches in fromJson. For example "requisite" at index 6
     * reaches requisiteDetailsAdapter and "is_default" at index 7 reaches isDefault.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "description",
        "display_name",
        "type",
        "is_available",
        "icon",
        "requisite",
        "is_default",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "id",
    )

    /**
     * Shared by description and display_name; the label "description" only appears in lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "description",
    )

    private val typeAdapter: JsonAdapter<RequisiteTypeResp> = moshi.adapter(
        RequisiteTypeResp::class.java, emptySet(), "type",
    )

    /**
     * Shared by is_available and is_default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "available",
    )

    private val iconResAdapter: JsonAdapter<IconResp> = moshi.adapter(
        IconResp::class.java, emptySet(), "icon",
    )

    /**
     * Resolved through Moshi rather than built directly, so whatever adapter Moshi has for
     * RequisiteDetailsResp parses the nested object.
     */
    private val requisiteDetailsAdapter: JsonAdapter<RequisiteDetailsResp> = moshi.adapter(
        RequisiteDetailsResp::class.java, emptySet(), "requisite",
    )

    override fun toString(): String = "GeneratedJsonAdapter(RequisiteResp)"

    override fun fromJson(reader: JsonReader): RequisiteResp {
        var id: Long? = null
        var description: String? = null
        var requisiteName: String? = null
        var type: RequisiteTypeResp? = null
        var available: Boolean? = null
        var icon: IconResp? = null
        var requisite: RequisiteDetailsResp? = null
        // Feeds the default property, and error messages report it as default with key is_default.
        var isDefault: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                // No null check follows, so a null from the adapter or a missing key leaves
                // description null.
                1 -> description = stringAdapter.fromJson(reader)
                2 -> requisiteName = stringAdapter.fromJson(reader)
                3 -> type = typeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                4 -> available = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("available", "is_available", reader)
                5 -> icon = iconResAdapter.fromJson(reader)
                // A nested null requisite fails here at once, while a missing one fails only after
                // the loop.
                6 -> requisite = requisiteDetailsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requisite", "requisite", reader)
                7 -> isDefault = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("default", "is_default", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked in constructor argument order, so a payload missing both id
        // and type reports only id.
        return RequisiteResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description,
            requisiteName = requisiteName,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            available = available ?: throw Util.missingProperty("available", "is_available", reader),
            icon = icon,
            requisite = requisite ?: throw Util.missingProperty("requisite", "requisite", reader),
            default = isDefault ?: throw Util.missingProperty("default", "is_default", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RequisiteResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        MessageFormatter.writeLongThenName(value.id, longAdapter, writer, "description")
        stringAdapter.toJson(writer, value.description)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.requisiteName)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("is_available")
        MessageFormatter.writeBooleanThenName(value.available, booleanAdapter, writer, "icon")
        iconResAdapter.toJson(writer, value.icon)
        writer.name("requisite")
        // requisite is non-null in the model, so the nested adapter always receives a value to
        // write.
        requisiteDetailsAdapter.toJson(writer, value.requisite)
        writer.name("is_default")
        booleanAdapter.toJson(writer, value.default)
        writer.endObject()
    }
}
