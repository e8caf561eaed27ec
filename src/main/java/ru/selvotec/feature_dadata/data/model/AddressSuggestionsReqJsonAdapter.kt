/*
 * Reads and writes AddressSuggestionsReq as JSON. fromJson collects each known key into a nullable
 * local and then picks one of two ways to build the object. When locations was present, it calls
 * the primary constructor directly. Otherwise it calls Kotlin's default-argument constructor
 * through reflection, so the declared default for locations applies. mask0 records which defaults
 * to apply, and the reflected constructor is cached in constructorRef for later calls.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressSuggestionsReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressSuggestionsReq>() {
    /**
     * The order here fixes the selectName indexes 0 to 3 that the when branches in fromJson rely
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("query", "from_bound",
            "to_bound", "locations")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "query")

    private val boundReqAdapter: JsonAdapter<AddressSuggestionsReq.BoundReq> =
            moshi.adapter(AddressSuggestionsReq.BoundReq::class.java, emptySet(), "fromBound")

    private val locationsAdapter: JsonAdapter<List<AddressSuggestionsReq.LocationReq>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            AddressSuggestionsReq.LocationReq::class.java), emptySet(), "locations")

    /**
     * This is filled on the first fromJson call that needs defaults and reused afterwards. It is
     * volatile so other threads see the cached value, and a race between threads only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AddressSuggestionsReq>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AddressSuggestionsReq)"

    override fun fromJson(reader: JsonReader): AddressSuggestionsReq {
        // Each bit stands for one constructor parameter in declaration order: query is bit 0,
        // fromBound bit 1, toBound bit 2 and locations bit 3. A set bit means the default is used,
        // and starting at -1 sets every bit.
        var mask0 = -1
        var query: String? = null
        var fromBound: AddressSuggestionsReq.BoundReq? = null
        var toBound: AddressSuggestionsReq.BoundReq? = null
        var locations: List<AddressSuggestionsReq.LocationReq>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query",
                    "query", reader)
                }

                // There is no null check here because the bounds are nullable, so a JSON null and
                // a missing key both leave null.
                1 -> fromBound = boundReqAdapter.fromJson(reader)

                2 -> toBound = boundReqAdapter.fromJson(reader)

                3 -> {
                    locations = locationsAdapter.fromJson(reader)
                    // Clearing bit 3 tells the default constructor not to apply the default for locations
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 is -1 with only bit 3 cleared, which means locations was read and every argument is
        // known. For example, {"query":"a","locations":[]} gives -1 and 8.inv() = -9 and takes
        // this branch.
        if (mask0 == -9) {
            return AddressSuggestionsReq(
                query = query ?: throw Util.missingProperty("query", "query", reader),
                fromBound = fromBound,
                toBound = toBound,
                locations = locations
            )
        } else {
            val localConstructor: Constructor<AddressSuggestionsReq> = this.constructorRef
                ?: AddressSuggestionsReq::class.java.getDeclaredConstructor(String::class.java,
                    AddressSuggestionsReq.BoundReq::class.java,
                    AddressSuggestionsReq.BoundReq::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The arguments mirror the parameter types looked up above: the four fields, then the
            // mask, then null for the marker parameter. When locations is absent, mask0 is still
            // -1, so bit 3 is set and locations gets its default.
            return localConstructor.newInstance(
                query ?: throw Util.missingProperty("query", "query", reader),
                fromBound,
                toBound,
                locations,
                mask0,
                null
            )
        }
    }

    /**
     * All four keys are written in a fixed order even when a value is null. Whether a null
     * actually appears in the output depends on how the writer and the nested adapters handle
     * null.
     */
    override fun toJson(writer: JsonWriter, value: AddressSuggestionsReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("query")
        stringAdapter.toJson(writer, value.query)
        writer.name("from_bound")
        boundReqAdapter.toJson(writer, value.fromBound)
        writer.name("to_bound")
        boundReqAdapter.toJson(writer, value.toBound)
        writer.name("locations")
        locationsAdapter.toJson(writer, value.locations)
        writer.endObject()
    }
}
