/*
 * Converts SelfEmploymentRes to and from a JSON object with four required fields: messages, sync,
 * changes and abilities. Each field goes through its own adapter, which is looked up once from the
 * Moshi instance when the adapter is built. fromJson reads the object in a single pass and matches
 * each key to an index in a fixed options table. It skips unknown keys and throws if any field is
 * JSON null or missing. toJson writes the four keys in a fixed order.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

class SelfEmploymentResJsonAdapter(moshi: Moshi) : JsonAdapter<SelfEmploymentRes>() {
    /**
     * selectName returns the position of a key in this list, so this order must stay in step with
     * branches 0 to 3 in fromJson, for example "sync" gives 1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("messages", "sync", "changes", "abilities")

    private val messagesAdapter: JsonAdapter<MessageRes> = moshi.adapter(
        MessageRes::class.java,
        emptySet(),
        "messages"
    )

    private val syncAdapter: JsonAdapter<SyncRes> = moshi.adapter(
        SyncRes::class.java,
        emptySet(),
        "sync"
    )

    private val changesAdapter: JsonAdapter<ChangesRes> = moshi.adapter(
        ChangesRes::class.java,
        emptySet(),
        "changes"
    )

    private val abilitiesAdapter: JsonAdapter<AbilitiesRes> = moshi.adapter(
        AbilitiesRes::class.java,
        emptySet(),
        "abilities"
    )

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value. An explicit
     * JSON null fails at once through unexpectedNull, while a key that never appears fails only
     * after the object closes, through missingProperty.
     */
    override fun fromJson(reader: JsonReader): SelfEmploymentRes {
        reader.beginObject()
        var messages: MessageRes? = null
        var sync: SyncRes? = null
        var changes: ChangesRes? = null
        var abilities: AbilitiesRes? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messages = messagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messages", "messages", reader)
                1 -> sync = syncAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sync", "sync", reader)
                2 -> changes = changesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("changes", "changes", reader)
                3 -> abilities = abilitiesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("abilities", "abilities", reader)
                -1 -> {
                    // Index -1 means the key is not in options, so both the name and its whole
                    // value are consumed and extra fields from the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SelfEmploymentRes(
            messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
            sync = sync ?: throw Util.missingProperty("sync", "sync", reader),
            changes = changes ?: throw Util.missingProperty("changes", "changes", reader),
            abilities = abilities ?: throw Util.missingProperty("abilities", "abilities", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SelfEmploymentRes?): Unit {
        // A null root value is rejected here, so callers that need to write null must wrap the
        // adapter with nullSafe.
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.name("sync")
        syncAdapter.toJson(writer, value.sync)
        writer.name("changes")
        changesAdapter.toJson(writer, value.changes)
        writer.name("abilities")
        abilitiesAdapter.toJson(writer, value.abilities)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SelfEmploymentRes)"
}
