/*
 * Converts MenuItemResp to and from a JSON object with five required keys: title, type, is_active,
 * is_home and icon. fromJson reads the keys in any order into nullable locals and passes the icon
 * object to the adapter Moshi holds for IconResp. It builds the result only after the object
 * closes. toJson writes the keys in fixed order.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MenuItemRespJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemResp>() {
    /**
     * The branch numbers 0 to 4 in fromJson are positions in this list, so inserting a key here
     * shifts them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "is_active", "is_home",
            "icon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    /**
     * Shared by is_active and is_home; a JSON null for either is rejected, not defaulted to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isActive")

    /**
     * Uses whatever adapter Moshi holds for IconResp; a null icon value is rejected in fromJson.
     */
    private val iconRespAdapter: JsonAdapter<IconResp> = moshi.adapter<IconResp>(IconResp::class.java,
            emptySet(), "icon")

    override fun fromJson(reader: JsonReader): MenuItemResp {
        var title: String? = null
        var type: String? = null
        var isActive: Boolean? = null
        var isHome: Boolean? = null
        var icon: IconResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "is_active",
                        reader)
                3 -> isHome = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHome", "is_home",
                        reader)
                4 -> icon = iconRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
                        reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first missing required key in constructor order is the one reported, so
        // {"title":"x"} fails on type.
        return MenuItemResp(
                title ?: throw Util.missingProperty("title", "title", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
                isHome ?: throw Util.missingProperty("isHome", "is_home", reader),
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                )
    }

    override fun toJson(writer: JsonWriter, value_: MenuItemResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("is_home")
        booleanAdapter.toJson(writer, value_.isHome)
        writer.name("icon")
        iconRespAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemResp)"
}
