/*
 * Reads and writes the inner signature record of a manager signature: a required integer id and an
 * optional signature time. Unlike the employee record, manager_signature_at may be JSON null or
 * absent, which leaves managerSignatureAt null. Only a missing or null id throws. toJson writes
 * both keys in a fixed order.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.ManagerSignatureRes
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.ManagerSignatureRes.SignatureRes

class ActRes_ManagerSignatureRes_SignatureResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ManagerSignatureRes.SignatureRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "manager_signature_at")
    /**
     * Adapter for primitive int: the value must be a whole JSON number, so 12 parses but 12.5 is
     * rejected by the adapter itself.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    /**
     * Nullable String adapter, so the time field is stored without any null check.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "managerSignatureAt")

    override fun fromJson(reader: JsonReader): SignatureRes {
        reader.beginObject()
        var id: Int? = null
        var managerSignatureAt: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }

                1 -> {
                    managerSignatureAt = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both {"id":5,"manager_signature_at":null} and {"id":5} give managerSignatureAt = null;
        // only id is enforced here.
        return SignatureRes(
            id = id ?: throw missingProperty("id", "id", reader),
            managerSignatureAt = managerSignatureAt,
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
        // For a null time, the writer's serializeNulls setting decides whether
        // manager_signature_at is written.
        writer.name("manager_signature_at")
        stringAdapter.toJson(writer, value.managerSignatureAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActRes.ManagerSignatureRes.SignatureRes)"
}
