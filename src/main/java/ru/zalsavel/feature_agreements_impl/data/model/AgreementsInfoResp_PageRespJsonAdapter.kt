/*
 * Converts PageResp to and from a JSON object with five required keys. Reading keeps one local per
 * key, fills them as keys appear in any order, and builds the object only after the closing brace.
 * title, image and description share a single String adapter, while placeholders and buttons go to
 * adapters for their own types obtained from Moshi. Writing emits the five keys in declaration
 * order.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp.ButtonsResp
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp.PlaceholderResp

internal class AgreementsInfoResp_PageRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageResp>() {

    /**
     * selectName maps title to 0 through buttons to 4; reordering this list without also
     * reordering the when branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "image",
        "description",
        "placeholders",
        "buttons"
    )

    /**
     * Despite its name, every read through this adapter is null-checked, so none of the three
     * string fields accepts null.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Built with Types.newParameterizedType so Moshi knows the element type PlaceholderResp, which
     * List alone loses to erasure.
     */
    private val listOfPlaceholderRespAdapter: JsonAdapter<List<PlaceholderResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PlaceholderResp::class.java
            ), emptySet(), "placeholders"
        )

    private val buttonsRespAdapter: JsonAdapter<ButtonsResp> =
        moshi.adapter(ButtonsResp::class.java, emptySet(), "buttons")

    override fun fromJson(reader: JsonReader): PageResp {
        var title: String? = null
        var image: String? = null
        var description: String? = null
        var placeholders: List<PlaceholderResp>? = null
        var buttons: ButtonsResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An empty placeholders array is accepted and gives an empty list; only null or an
            // absent key fail.
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "title", "title",
                    reader
                )

                // A JSON null for image throws at once with its path, for example $.page.image
                // when this object sits under page.
                1 -> image = nullableStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "image", "image",
                    reader
                )

                2 -> description = nullableStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "description", "description",
                    reader
                )

                3 -> placeholders = listOfPlaceholderRespAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "placeholders", "placeholders",
                    reader
                )

                4 -> buttons = buttonsRespAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "buttons", "buttons",
                    reader
                )
                else -> {
                    // Unknown keys are dropped; the name must be consumed before its value, since
                    // selectName leaves it in place.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in field order, so when both title and image are missing the error reports
        // title.
        return PageResp(
            title = title ?: throw missingProperty("title", "title", reader),
            image = image ?: throw missingProperty("image", "image", reader),
            description = description ?: throw missingProperty("description", "description", reader),
            placeholders = placeholders ?: throw missingProperty("placeholders", "placeholders", reader),
            buttons = buttons ?: throw missingProperty("buttons", "buttons", reader)
        )
    }

    /**
     * Accepts non-null values only; wrapping with nullSafe() allows null.
     */
    override fun toJson(writer: JsonWriter, value: PageResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("placeholders")
        listOfPlaceholderRespAdapter.toJson(writer, value.placeholders)
        writer.name("buttons")
        buttonsRespAdapter.toJson(writer, value.buttons)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AgreementsInfoResp.PageResp)"
}
