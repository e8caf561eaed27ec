/*
 * Converts BankResp to and from a JSON object with the keys id, bik, name, city and address, using
 * one Long adapter and one String adapter. fromJson stores each key's value in a nullable local as
 * the names arrive, in any order, and checks after the object closes that every key was seen.
 * toJson writes all five keys in a fixed order. Every field is required, and an explicit null and
 * an absent key both throw, with different errors.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BankRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BankResp>() {
    /**
     * The index of each name here is the branch number that selectName returns in fromJson, so
     * reordering this list breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "bik", "name", "city",
            "address")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One String adapter serves all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "bik")

    /**
     * Duplicate keys are accepted and the last value wins, because each branch simply overwrites
     * its local.
     */
    override fun fromJson(reader: JsonReader): BankResp {
        var id: Long? = null
        var bik: String? = null
        var name: String? = null
        var city: String? = null
        var address: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped, so extra fields in the response do not fail
            // parsing.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    bik = stringAdapter.fromJson(reader)
                    if (bik == null) {
                        throw Util.unexpectedNull("bik", "bik", reader)
                    }
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                3 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                4 -> {
                    address = stringAdapter.fromJson(reader)
                    if (address == null) {
                        throw Util.unexpectedNull("address", "address", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence checks run only after the whole object is read, so missingProperty reports the
        // first absent field in the order id, bik, name, city, address.
        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "id",
                    reader)
        }
        if (bik == null) {
            throw Util.missingProperty("bik", "bik", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (city == null) {
            throw Util.missingProperty("city", "city", reader)
        }
        if (address == null) {
            throw Util.missingProperty("address", "address", reader)
        }
        return BankResp(
                bik = bik,
                name = name,
                id = id,
                city = city,
                address = address
                )
    }

    /**
     * Throws on a null BankResp rather than writing JSON null; callers that need null support use
     * nullSafe() on this adapter.
     */
    override fun toJson(writer: JsonWriter, value: BankResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("bik")
        stringAdapter.toJson(writer, value.bik)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.endObject()
    }

    /**
     * The capacity of 30 only sets the builder's initial size; the result is
     * GeneratedJsonAdapter(BankResp).
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("BankResp").append(')')
    }
}
