/*
 * Reads and writes HomeModulesTypesResp, whose only field is a required string array under
 * modules. A List<String> adapter is fetched once from Moshi and used in both directions. Unknown
 * keys are skipped on read, and on write the object holds only the modules key.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import go.MessageFormatter
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [HomeModulesTypesResp].
 */
public class HomeModulesTypesRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeModulesTypesResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("modules")

    /**
     * newParameterizedType describes List<String>, so Moshi returns a collection adapter for that
     * type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "modules")

    @Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): HomeModulesTypesResp {
        var modules: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null modules value throws unexpectedNull; if the key is repeated, the last
                // array read wins.
                0 -> modules = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modules",
                        "modules", reader)
            }
        }
        reader.endObject()
        // For {"modules":["a","b"]} the result holds both strings in order, while {} throws
        // missingProperty here.
        return HomeModulesTypesResp(
            modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: HomeModulesTypesResp?): Unit {
        if (value == null) {
            // Null input is refused outright instead of being written as a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("modules")
        listOfStringAdapter.toJson(writer, value.modules)
        writer.endObject()
    }

    public override fun toString(): String = MessageFormatter.buildString(42,
            "GeneratedJsonAdapter(HomeModulesTypesResp)", "toString(...)")
}
