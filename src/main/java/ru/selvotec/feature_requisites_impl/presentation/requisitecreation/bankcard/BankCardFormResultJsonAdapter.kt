/*
 * Converts BankCardFormResult to and from a JSON object with the keys cardId and
 * isDefaultRequisite. Moshi finds this adapter by its name because the type is marked for a
 * generated adapter. Reading fills two nullable locals from the stream and builds the result only
 * after the object is closed. Writing emits both keys in a fixed order.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisitecreation.bankcard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BankCardFormResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BankCardFormResult>() {

    /**
     * The order matters: selectName returns 0 for cardId and 1 for isDefaultRequisite, and the
     * when branches below rely on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "isDefaultRequisite")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "cardId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isDefaultRequisite"
    )

    override fun fromJson(reader: JsonReader): BankCardFormResult {
        var cardId: String? = null
        var isDefaultRequisite: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped with its value. A repeated key overwrites the
            // earlier value, so the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at once rather than leaving the field unset.
                    cardId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "cardId", "cardId", reader
                        )
                }
                1 -> {
                    isDefaultRequisite = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isDefaultRequisite",
                            "isDefaultRequisite",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here, so {"cardId":"a"} throws
        // for the missing isDefaultRequisite.
        return BankCardFormResult(
            cardId = cardId
                ?: throw Util.missingProperty("cardId", "cardId", reader),
            isDefaultRequisite = isDefaultRequisite
                ?: throw Util.missingProperty(
                    "isDefaultRequisite", "isDefaultRequisite", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: BankCardFormResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("isDefaultRequisite")
        booleanAdapter.toJson(writer, value_.isDefaultRequisite)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("BankCardFormResult")
        append(')')
    }
}
