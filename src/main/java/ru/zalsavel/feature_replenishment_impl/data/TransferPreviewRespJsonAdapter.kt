/*
 * Converts TransferPreviewResp to and from a JSON object with one required "amount" field. Reading
 * matches each key against a prebuilt options table and passes the amount value to a BigDecimal
 * adapter taken from the Moshi instance. Any other key is skipped, and parsing fails if amount is
 * null or absent. Writing emits that same single field.
 */
package ru.zalsavel.feature_replenishment_impl.data

import java.math.BigDecimal

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

/**
 * @see ru.zalsavel.feature_replenishment_impl.data.TransferPreviewResp
 */
class TransferPreviewRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransferPreviewResp>() {
    /**
     * Key table for selectName: "amount" sits at index 0, which is the 0 branch in fromJson, and
     * keys not in the table return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "amount"
    )

    /**
     * Looked up once at construction, so BigDecimal values are parsed and written by whatever
     * adapter this Moshi instance provides.
     */
    private val amountAdapter: JsonAdapter<BigDecimal> = moshi.adapter(
            BigDecimal::class.java, emptySet(), "amount"
    )

        override fun fromJson(reader: JsonReader): TransferPreviewResp {
            reader.beginObject()
            var amount: BigDecimal? =  null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> amount = amountAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("amount", "amount", reader)
                    -1 -> {
                      // Unknown keys are dropped together with their values, so extra fields in a
                      // response don't break parsing.
                      reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // An explicit null has already thrown inside the loop. A body such as {} leaves amount
            // null, so the missing-property error is thrown here, after the whole object has been
            // consumed.
            return TransferPreviewResp(
                amount = amount
                        ?: throw Util.missingProperty("amount", "amount", reader)
            )
        }

        override fun toJson(writer: JsonWriter, value: TransferPreviewResp?): Unit = writer.run {
          // Null cannot be written directly, so callers that need nullable output must wrap this
          // adapter with nullSafe().
          if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
          }
          beginObject()
          name("amount")
          amountAdapter.toJson(this, value.amount)
          endObject()
        }

        /**
         * A capacity of 41 is exactly the length of "GeneratedJsonAdapter(TransferPreviewResp)":
         * 21 + 19 + 1 characters.
         */
        override fun toString(): String = buildString(41) {
          append("GeneratedJsonAdapter(").append("TransferPreviewResp").append(')')
        }
    }
