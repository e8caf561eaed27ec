/*
 * Reads and writes the inner signature record of an employee signature: an integer id and a
 * signature time string, both required. fromJson collects the keys in any order and skips unknown
 * ones. It throws JsonDataException if either field is null or absent. toJson writes both keys in
 * a fixed order.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.EmployeeSignatureRes
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.EmployeeSignatureRes.SignatureRes

class ActRes_EmployeeSignatureRes_SignatureResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmployeeSignatureRes.SignatureRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "employee_signature_at")
    /**
     * Adapter for primitive int: the value must be a whole JSON number, so 12 parses but 12.5 is
     * rejected by the adapter itself.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    /**
     * Non-nullable String adapter for employee_signature_at; the value is stored as received, with
     * no date parsing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "employeeSignatureAt")

    override fun fromJson(reader: JsonReader): SignatureRes {
        reader.beginObject()
        var id: Int? = null
        var employeeSignatureAt: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }

                // A null signature time throws at once, unlike the manager record, where it is
                // optional.
                1 -> {
                    employeeSignatureAt =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("employeeSignatureAt", "employee_signature_at", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required: {"id":3} with no employee_signature_at throws missingProperty
        // naming that key.
        return SignatureRes(
            id = id ?: throw missingProperty("id", "id", reader),
            employeeSignatureAt = employeeSignatureAt ?: throw missingProperty("employeeSignatureAt", "employee_signature_at", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SignatureRes?,
    ) {
        // A null record is refused; wrap the adapter with nullSafe() to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("employee_signature_at")
        stringAdapter.toJson(writer, value.employeeSignatureAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActRes.EmployeeSignatureRes.SignatureRes)"
}
