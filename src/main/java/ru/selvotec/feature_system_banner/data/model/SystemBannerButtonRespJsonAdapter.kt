/*
 * Converts banner button JSON to SystemBannerButtonResp and back using Moshi's streaming reader
 * and writer. fromJson walks the object's keys once, matching each one against options by index
 * and holding values in local nullable variables. It builds the model only after the object
 * closes, so required fields are checked once every key has been read. toJson writes the three
 * keys in a fixed order.
 */
package ru.selvotec.feature_system_banner.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SystemBannerButtonRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SystemBannerButtonResp>() {
    /**
     * The indexes here match the when branches in fromJson: 0 is title, 1 is link and 2 is
     * analytics_event. Reordering one without the other mixes the fields up.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "link", "analytics_event")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val analyticsEventAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "analyticsEvent")
    override fun fromJson(reader: JsonReader): SystemBannerButtonResp {
        var title: String? = null
        var link: String? = null
        var analyticsEvent: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }

                1 -> {
                    // link is read with the title adapter because both are non-null strings, so a
                    // JSON null fails right here with unexpectedNull.
                    link = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                }

                2 -> {
                    analyticsEvent = analyticsEventAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown keys, such as "extra": 1, are skipped with their values, so extra
                    // server fields do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported as missing here. A repeated key keeps its last
        // value, because each branch overwrites its variable.
        return SystemBannerButtonResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader),
            analyticsEvent = analyticsEvent
        )
    }

    override fun toJson(writer: JsonWriter, value: SystemBannerButtonResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("link")
        titleAdapter.toJson(writer, value.link)
        writer.name("analytics_event")
        analyticsEventAdapter.toJson(writer, value.analyticsEvent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SystemBannerButtonResp)"
}
