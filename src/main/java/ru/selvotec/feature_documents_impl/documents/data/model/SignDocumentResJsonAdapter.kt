/*
 * Converts JSON objects to and from SignDocumentRes, passing nested values to the adapters Moshi
 * provides for DocumentTypeRes, AgentRes and lists of SignatureRes. fromJson walks the object
 * once, sends each known key by its index in options to a local variable, and skips unknown keys.
 * After endObject it requires id and employee_signatures and passes every other field through,
 * null when absent. toJson writes all nine keys in the options order and leaves null handling of
 * optional fields to the writer.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.AgentRes

internal class SignDocumentResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignDocumentRes>() {
    /**
     * Each key's index in this list equals the selectName result handled in fromJson, from 0 for
     * "id" to 8 for "manager_signatures".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "hash",
        "external_id",
        "created_at",
        "document_type",
        "agent",
        "employee_signatures",
        "manager_signatures",
    )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One nullable String adapter backs name, hash, externalId and createdAt.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val documentTypeAdapter: JsonAdapter<DocumentTypeRes?> =
        moshi.adapter(DocumentTypeRes::class.java, emptySet(), "documentType")

    private val agentAdapter: JsonAdapter<AgentRes?> =
        moshi.adapter(AgentRes::class.java, emptySet(), "agent")

    /**
     * Built from the runtime type List<SignatureRes>, because a class literal alone cannot carry
     * the element type.
     */
    private val employeeSignaturesAdapter: JsonAdapter<List<SignatureRes>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SignatureRes::class.java,
            ),
            emptySet(), "employeeSignatures",
        )

    /**
     * Uses the same List<SignatureRes> type as employeeSignaturesAdapter, but a null result is
     * accepted for this field.
     */
    private val managerSignaturesAdapter: JsonAdapter<List<SignatureRes>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SignatureRes::class.java,
            ),
            emptySet(), "managerSignatures",
        )

    override fun fromJson(reader: JsonReader): SignDocumentRes {
        var id: String? = null
        var name: String? = null
        var hash: String? = null
        var externalId: String? = null
        var createdAt: String? = null
        var documentType: DocumentTypeRes? = null
        var agent: AgentRes? = null
        var employeeSignatures: List<SignatureRes>? = null
        var managerSignatures: List<SignatureRes>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Only branches 0 and 7 reject a JSON null; branches 1 to 6 and 8 store whatever the
            // adapter returns, null included.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )

                1 -> name = stringAdapter.fromJson(reader)
                2 -> hash = stringAdapter.fromJson(reader)
                3 -> externalId = stringAdapter.fromJson(reader)
                4 -> createdAt = stringAdapter.fromJson(reader)
                5 -> documentType = documentTypeAdapter.fromJson(reader)
                6 -> agent = agentAdapter.fromJson(reader)
                // An empty array passes here, so employeeSignatures may be an empty list; only
                // null or absence fails.
                7 -> employeeSignatures =
                    employeeSignaturesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "employeeSignatures", "employee_signatures", reader
                    )

                8 -> managerSignatures = managerSignaturesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","employee_signatures":[]} builds id "a", an empty employee list, and
        // null for all seven other fields.
        return SignDocumentRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            hash = hash,
            externalId = externalId,
            createdAt = createdAt,
            documentType = documentType,
            agent = agent,
            employeeSignatures = employeeSignatures ?: throw Util.missingProperty(
                "employeeSignatures", "employee_signatures", reader
            ),
            managerSignatures = managerSignatures,
        )
    }

    /**
     * Null optional fields are still passed to their adapters; whether the key then appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SignDocumentRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("hash")
        stringAdapter.toJson(writer, value.hash)
        writer.name("external_id")
        stringAdapter.toJson(writer, value.externalId)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("document_type")
        documentTypeAdapter.toJson(writer, value.documentType)
        writer.name("agent")
        agentAdapter.toJson(writer, value.agent)
        writer.name("employee_signatures")
        employeeSignaturesAdapter.toJson(writer, value.employeeSignatures)
        writer.name("manager_signatures")
        managerSignaturesAdapter.toJson(writer, value.managerSignatures)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignDocumentRes)"
}
