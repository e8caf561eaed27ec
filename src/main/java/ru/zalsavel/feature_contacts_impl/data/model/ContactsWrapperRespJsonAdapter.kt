/*
 * Reads and writes ContactsWrapperResp as JSON with Moshi. Every field is nullable, so fromJson
 * does not throw for missing or null keys and simply leaves them null. Unknown keys are skipped,
 * and if a key repeats the last value wins. The items list is parsed by a List<ContactResp>
 * adapter that Moshi resolves from a parameterized type, and that adapter applies ContactResp's
 * own required-field checks to each entry. toJson writes logo, name and items in a fixed order.
 */
package ru.zalsavel.feature_contacts_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ContactsWrapperRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactsWrapperResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("logo", "name", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "logo")

    /**
     * The parameterized List type lets Moshi pick a collection adapter that parses each element as
     * ContactResp.
     */
    private val nullableListOfContactRespAdapter: JsonAdapter<List<ContactResp>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContactResp::class.java),
                emptySet(), "items")

    override fun fromJson(reader: JsonReader): ContactsWrapperResp {
        var logo: String? = null
        var name: String? = null
        var items: List<ContactResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> logo = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                // A missing title or link in any element throws from ContactResp's adapter and
                // fails the whole parse.
                2 -> items = nullableListOfContactRespAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // Skips both the unknown name and its value so reading resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {} gives a wrapper whose logo, name and items are all null.
        return ContactsWrapperResp(
            logo = logo,
            name = name,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactsWrapperResp?) {
        // Null is rejected here. Callers that need null handling wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value.logo)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("items")
        nullableListOfContactRespAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContactsWrapperResp)"
}
