/*
 * Converts StatementAttachmentRes to and from JSON through Moshi, mapping the snake_case key
 * file_size onto fileSize. fromJson reads the object in one pass and routes each known key to its
 * delegate. The nested abilities object is handed to a separately resolved adapter. The result is
 * built only after endObject, so a missing id is reported once the whole object has been consumed.
 * toJson writes the same four keys in a fixed order. The delegate adapters are resolved once, in
 * the constructor, and shared by all reads and writes.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StatementAttachmentResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatementAttachmentRes>() {
    /**
     * Index order here drives the branch numbers in fromJson: 0 is abilities and 3 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("abilities", "file_size", "id", "name")

    /**
     * Resolved from the Moshi instance for the nested AbilitiesRes type, so the nested object is
     * decoded and encoded by whatever adapter Moshi holds for that class.
     */
    private val nullableAbilitiesResAdapter: JsonAdapter<StatementAttachmentRes.AbilitiesRes?> =
            moshi.adapter(StatementAttachmentRes.AbilitiesRes::class.java, emptySet(), "abilities")

    /**
     * javaObjectType requests the boxed Long, whose Moshi adapter accepts JSON null; the primitive
     * long class would give a delegate that rejects null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "fileSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Capacity 44 is the exact text length: 21 for the prefix with its bracket, 22 for the class
     * name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("StatementAttachmentRes").append(')') }

    /**
     * Only id can fail: a null value throws during the loop and an absent key throws after it. The
     * other three fields simply stay null when absent.
     */
    override fun fromJson(reader: JsonReader): StatementAttachmentRes {
        var abilities: StatementAttachmentRes.AbilitiesRes? = null
        var fileSize: Long? = null
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> abilities = nullableAbilitiesResAdapter.fromJson(reader)
                1 -> fileSize = nullableLongAdapter.fromJson(reader)
                // Null is rejected here even though the delegate is typed non-null, so the error
                // names the field and the reader's path.
                2 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its entire value, including nested
                    // arrays or objects, so parsing can continue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatementAttachmentRes(
            abilities = abilities,
            fileSize = fileSize,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
        )
    }

    /**
     * The nested abilities value is written by its own delegate, inside this object under the key
     * abilities.
     */
    override fun toJson(writer: JsonWriter, value_: StatementAttachmentRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("abilities")
        nullableAbilitiesResAdapter.toJson(writer, value_.abilities)
        writer.name("file_size")
        nullableLongAdapter.toJson(writer, value_.fileSize)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
