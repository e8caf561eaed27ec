/*
 * Converts ContactsWrapperResp to and from a JSON object with Moshi. Every field is nullable, so
 * unlike the contact adapter it has no checks for null or missing values, and any key that is
 * absent simply stays null. Unknown keys are skipped together with their values. The list of
 * contacts goes through a list adapter that Moshi resolves. As a result, each element is read by
 * the adapter Moshi provides for ContactResp, and an error in any one element fails the whole
 * response.
 */
package ru.selvotec.feature_contacts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ContactsWrapperRespJsonAdapter(moshi: Moshi) : JsonAdapter<ContactsWrapperResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("logo", "name", "items")

    /**
     * Shared by logo and name, both nullable Strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "logo")

    /**
     * The parameterized type List<ContactResp> lets Moshi build a list adapter whose elements use
     * the ContactResp adapter.
     */
    private val itemsAdapter: JsonAdapter<List<ContactResp>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContactResp::class.java),
        emptySet(), "items")

    override fun toString(): String = "GeneratedJsonAdapter(ContactsWrapperResp)"

    override fun fromJson(reader: JsonReader): ContactsWrapperResp {
        reader.beginObject()
        var _logo: String? = null

        var _name: String? = null

        var _items: List<ContactResp>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _logo = stringAdapter.fromJson(reader)
                }
                1 -> {
                    _name = stringAdapter.fromJson(reader)
                }
                2 -> {
                    // An exception from an element, such as a contact without a title, propagates
                    // out of fromJson here.
                    _items = itemsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are consumed in two steps, name then value, so the loop
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No validation: for input {} this yields logo, name and items all null.
        return ContactsWrapperResp(
            logo = _logo,
            name = _name,
            items = _items
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactsWrapperResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logo")
        stringAdapter.toJson(writer, value_.logo)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
