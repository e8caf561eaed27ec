/*
 * Parses a page response. The items array goes through a Moshi list adapter that uses
 * ApplicationResp's adapter for each element, and meta goes through the metadata adapter. Both
 * keys are required; a JSON null for either fails immediately, and an absent key fails after the
 * object is closed. Any error inside one element of items fails the whole page.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApplicationsWrapperRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationsWrapperResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")

    /**
     * Types.newParameterizedType builds List<ApplicationResp> as a runtime type, since
     * List::class.java alone would lose the element type.
     */
    private val listOfApplicationRespAdapter: JsonAdapter<List<ApplicationResp>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApplicationResp::class.java),
            emptySet(),
            "items"
        )

    private val applicationsMetaRespAdapter: JsonAdapter<ApplicationsMetaResp> =
        moshi.adapter(ApplicationsMetaResp::class.java, emptySet(), "meta")

    override fun fromJson(reader: JsonReader): ApplicationsWrapperResp {
        var items: List<ApplicationResp>? = null
        var meta: ApplicationsMetaResp? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and gives an empty list; only null or an absent key
                // is rejected.
                0 -> items = listOfApplicationRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "items", "items", reader
                )
                1 -> meta = applicationsMetaRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "meta", "meta", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ApplicationsWrapperResp(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        )
    }

    /**
     * items is written before meta, each through the adapter used to read it.
     */
    override fun toJson(writer: JsonWriter, value_: ApplicationsWrapperResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("items")
        listOfApplicationRespAdapter.toJson(writer, value_.items)
        writer.name("meta")
        applicationsMetaRespAdapter.toJson(writer, value_.meta)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationsWrapperResp)"
}
