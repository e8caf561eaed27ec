/*
 * Reads and writes HomeModulesResp, an object with a single required modules array. Each element
 * goes through the adapter that the Moshi instance returns for the ActivatableModule interface.
 * The concrete module type produced therefore depends on how that adapter is set up, not on this
 * class.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import go.MessageFormatter
import com.squareup.moshi.Types
import ru.zalsavel.core.data.entity.ActivatableModule

/**
 * [JsonAdapter] for [HomeModulesResp].
 */
public class HomeModulesRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeModulesResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("modules")

    private val listOfActivatableModuleAdapter: JsonAdapter<List<ActivatableModule>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ActivatableModule::class.java),
            emptySet(), "modules")

    @Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): HomeModulesResp {
        var modules: List<ActivatableModule>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null modules value is rejected, while an empty array is accepted; other keys
                // are ignored, so {"modules":[],"x":1} decodes to an empty list.
                0 -> modules = listOfActivatableModuleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "modules", "modules", reader)
            }
        }
        reader.endObject()
        // If modules is absent, as in {}, this throws missingProperty once the object is closed.
        return HomeModulesResp(
            modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: HomeModulesResp?): Unit {
        if (value == null) {
            // Null input throws; callers that may pass null must wrap the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("modules")
        // Elements are written through the same ActivatableModule adapter that is used for
        // reading.
        listOfActivatableModuleAdapter.toJson(writer, value.modules)
        writer.endObject()
    }

    public override fun toString(): String = MessageFormatter.buildString(37,
            "GeneratedJsonAdapter(HomeModulesResp)", "toString(...)")
}
