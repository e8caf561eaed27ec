/*
 * Reads and writes TransferResp as a JSON object whose only field, "message", must be a non-null
 * string. fromJson walks the object's keys and routes "message" to a String adapter taken from
 * Moshi. It discards unknown keys and throws when the value is null or the key never appears.
 * toJson writes that one field back.
 */
package ru.zalsavel.feature_replenishment_impl.data

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

/**
 * @see ru.zalsavel.feature_replenishment_impl.data.TransferResp
 */
class TransferRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransferResp>() {
    /**
     * Index 0 here corresponds to the message branch in fromJson, and selectName returns -1 for
     * any unlisted key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "message"
    )

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "message"
    )

        override fun fromJson(reader: JsonReader): TransferResp {
            reader.beginObject()
            var message: String? =  null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // A JSON null for message throws at once, naming the property and the reader's
                    // current path.
                    0 -> message = messageAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("message", "message", reader)
                    -1 -> {
                      // Unlisted keys are skipped along with their values, so the object is still
                      // read to its end.
                      reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // If the key never appeared, message is still null here and a missing-property error
            // is thrown.
            return TransferResp(
                message = message
                        ?: throw Util.missingProperty("message", "message", reader)
            )
        }

        override fun toJson(writer: JsonWriter, value: TransferResp?): Unit = writer.run {
          // This adapter never writes null; nullable values need the nullSafe() wrapper.
          if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
          }
          beginObject()
          name("message")
          messageAdapter.toJson(this, value.message)
          endObject()
        }

        /**
         * 34 is the exact length of "GeneratedJsonAdapter(TransferResp)": 21 + 12 + 1 characters.
         */
        override fun toString(): String = buildString(34) {
          append("GeneratedJsonAdapter(").append("TransferResp").append(')')
        }
    }
