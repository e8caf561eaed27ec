/*
 * Converts AddressSuggestionsReq to and from JSON with Moshi. query goes through a String adapter,
 * both bounds through one BoundReq adapter and locations through a list adapter. fromJson gathers
 * members into locals and records in a bit mask whether locations was seen, because locations has
 * a Kotlin default value. When locations was seen the ordinary constructor is called; otherwise a
 * default-argument constructor, found by reflection, applies the class's own default.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class AddressSuggestionsReqJsonAdapter(moshi: Moshi) : JsonAdapter<AddressSuggestionsReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("query", "from_bound",
            "to_bound", "locations")

    private val queryAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "query")

    private val fromBoundAdapter: JsonAdapter<AddressSuggestionsReq.BoundReq?> =
            moshi.adapter(AddressSuggestionsReq.BoundReq::class.java, emptySet(), "fromBound")

    private val locationsAdapter: JsonAdapter<List<AddressSuggestionsReq.LocationReq>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    AddressSuggestionsReq.LocationReq::class.java), emptySet(), "locations")

    /**
     * Cached after the first lookup; it is volatile so that a constructor found on one thread is
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<AddressSuggestionsReq>? = null

    override fun fromJson(reader: JsonReader): AddressSuggestionsReq {
        var query: String? = null
        var fromBound: AddressSuggestionsReq.BoundReq? = null
        var toBound: AddressSuggestionsReq.BoundReq? = null
        var locations: List<AddressSuggestionsReq.LocationReq>? = null
        // With every bit set, every parameter takes its default. Bit 3 (value 8) stands for
        // locations, the fourth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> query = queryAdapter.fromJson(reader) ?: throw unexpectedNull("query", "query",
                        reader)
                1 -> fromBound = fromBoundAdapter.fromJson(reader)
                2 -> toBound = fromBoundAdapter.fromJson(reader)
                3 -> {
                    locations = locationsAdapter.fromJson(reader)
                    // -9 is ~8, which clears bit 3, so a locations key that is present is passed
                    // as given, even when its value is null.
                    mask0 = mask0 and -9
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"query":"a","locations":[]} leaves mask0 at -9 and takes this branch;
        // {"query":"a"} leaves it at -1 and goes to the reflective path.
        return if (mask0 == -9) {
            AddressSuggestionsReq(
                    query = query ?: throw missingProperty("query", "query", reader),
                    fromBound = fromBound,
                    toBound = toBound,
                    locations = locations)
        } else {
            val localConstructor = constructorRef ?:
                AddressSuggestionsReq::class.java.getDeclaredConstructor(String::class.java,
                        AddressSuggestionsReq.BoundReq::class.java,
                        AddressSuggestionsReq.BoundReq::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The last two arguments are the mask, which tells the Kotlin default-argument
            // constructor to fill in locations, and a null marker that its signature requires.
            localConstructor.newInstance(
                    query ?: throw missingProperty("query", "query", reader),
                    fromBound,
                    toBound,
                    locations,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressSuggestionsReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("query")
        queryAdapter.toJson(writer, value_.query)
        writer.name("from_bound")
        // Both bounds share fromBoundAdapter because they have the same type; the four keys are
        // written in declaration order.
        fromBoundAdapter.toJson(writer, value_.fromBound)
        writer.name("to_bound")
        fromBoundAdapter.toJson(writer, value_.toBound)
        writer.name("locations")
        locationsAdapter.toJson(writer, value_.locations)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(AddressSuggestionsReq)") }
}
