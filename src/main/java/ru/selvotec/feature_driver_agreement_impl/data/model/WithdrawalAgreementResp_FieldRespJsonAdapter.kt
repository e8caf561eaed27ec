/*
 * Converts one JSON form field into WithdrawalAgreementResp.FieldResp and back. Each recognised
 * key is routed by its options index to a shared String or Boolean adapter and stored in a
 * nullable local. After the closing brace, an ordered presence check builds the object. Unknown
 * keys are dropped, so extra server keys do not break parsing. A null or absent value for any of
 * the six known keys throws.
 */
package ru.selvotec.feature_driver_agreement_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WithdrawalAgreementResp_FieldRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<WithdrawalAgreementResp.FieldResp>() {
    /**
     * The indices follow this order: 0 name, 1 title, 2 type, 3 value, 4 read_only, 5 required.
     * The when branches below depend on it, so any reordering here must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        *arrayOf(
            "name",
            "title",
            "type",
            "value",
            "read_only",
            "required"
        )
    )

    /**
     * The same String adapter is reused for title, type and value as well as name.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Requests the primitive boolean type to match Kotlin's non-null Boolean. The same instance
     * also reads required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "isReadOnly"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(WithdrawalAgreementResp.FieldResp)".toString()
    }

    override fun fromJson(reader: JsonReader): WithdrawalAgreementResp.FieldResp {
        reader.beginObject()
        var name: String? = null
        var title: String? = null
        var type: String? = null
        var value: String? = null
        var isReadOnly: Boolean? = null
        var isRequired: Boolean? = null
        while (reader.hasNext()) {
            // An index of -1 marks a key outside options. That key is still pending in the reader,
            // so skipName and then skipValue pass over both the name and its value.
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else when (index) {
                0 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader
                        )
                    }
                }
                1 -> {
                    title = this.stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                    }
                }
                2 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                    }
                }
                // Each pair passed to Util.unexpectedNull and Util.missingProperty is the
                // Kotlin-side property name and the JSON key, which go into the exception message.
                // Here the property is reported as value__.
                3 -> {
                    value = this.stringAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull(
                            "value__",
                            "value",
                            reader
                        )
                    }
                }
                4 -> {
                    // A JSON null for read_only ends in an exception rather than a default of
                    // false.
                    isReadOnly = this.booleanAdapter.fromJson(reader)
                    if (isReadOnly == null) {
                        throw Util.unexpectedNull(
                            "isReadOnly",
                            "read_only",
                            reader
                        )
                    }
                }
                5 -> {
                    isRequired = this.booleanAdapter.fromJson(reader)
                    if (isRequired == null) {
                        throw Util.unexpectedNull(
                            "isRequired",
                            "required",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order and stop at the first gap. For
        // {"name":"a","type":"text"} the error names title, although value, read_only and required
        // are missing too.
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        } else if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        } else if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        } else if (value == null) {
            throw Util.missingProperty("value__", "value", reader)
        } else if (isReadOnly == null) {
            throw Util.missingProperty("isReadOnly", "read_only", reader)
        } else if (isRequired != null) {
            return WithdrawalAgreementResp.FieldResp(
                name,
                title,
                type,
                value,
                isReadOnly,
                isRequired
            )
        } else {
            throw Util.missingProperty("isRequired", "required", reader)
        }
    }

    /**
     * Writes all six keys in options order, using the same JSON names that fromJson expects. A
     * null argument throws NullPointerException unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: WithdrawalAgreementResp.FieldResp?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("name")
            this.stringAdapter.toJson(writer, value_.name)
            writer.name("title")
            this.stringAdapter.toJson(writer, value_.title)
            writer.name("type")
            this.stringAdapter.toJson(writer, value_.type)
            writer.name("value")
            this.stringAdapter.toJson(writer, value_.value)
            writer.name("read_only")
            this.booleanAdapter.toJson(writer, value_.isReadOnly)
            writer.name("required")
            this.booleanAdapter.toJson(writer, value_.isRequired)
            writer.endObject()
            return
        }
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
}
