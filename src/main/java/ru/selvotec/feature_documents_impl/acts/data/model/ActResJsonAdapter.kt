/*
 * Converts act JSON objects to ActRes and back through Moshi, with one delegate adapter per field
 * type built once in the constructor. fromJson walks the object's keys in any order. It matches
 * each key against options by index and keeps the value in a local. Once the object closes it
 * builds ActRes, throwing for required fields that were null or absent. toJson writes every field
 * back in a fixed order under the same snake_case keys. The nested employee and manager signature
 * objects go to the adapters Moshi returns for those types, so their rules sit in the sibling
 * adapters.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.EmployeeSignatureRes
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.ManagerSignatureRes
import java.math.BigDecimal

class ActResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActRes>() {
    /**
     * Key table for selectName: each name's position here is the branch number in fromJson, so
     * adding or reordering a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "agent",
            "created_at",
            "description",
            "employee_signature",
            "id",
            "manager_signature",
            "name",
            "number",
            "period_from",
            "period_to",
            "status",
            "total_price",
            "act_document_id",
            "source_document_id",
        )
    /**
     * Delegate adapters are looked up once, here, so a type the Moshi instance cannot serve fails
     * when this adapter is built rather than partway through a parse.
     */
    private val agentAdapter: JsonAdapter<AgentRes> = moshi.adapter<AgentRes>(AgentRes::class.java, emptySet(), "agent")
    /**
     * One String adapter serves every required string field: created_at, id, name, period_from,
     * period_to and status; the name passed is just the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "createdAt")
    /**
     * Shared by the optional fields description, number, act_document_id and source_document_id,
     * all of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "description")
    private val employeeSignatureAdapter: JsonAdapter<EmployeeSignatureRes> = moshi.adapter<EmployeeSignatureRes>(EmployeeSignatureRes::class.java, emptySet(), "employeeSignature")
    private val managerSignatureAdapter: JsonAdapter<ManagerSignatureRes> = moshi.adapter<ManagerSignatureRes>(ManagerSignatureRes::class.java, emptySet(), "managerSignature")
    /**
     * Reads total_price with whatever BigDecimal adapter the supplied Moshi instance provides.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(), "totalPrice")

    /**
     * Expects the reader at the start of an object and leaves it just past that object's end.
     */
    override fun fromJson(reader: JsonReader): ActRes {
        reader.beginObject()
        // Each local stays null until its key is seen, so after the loop null means absent for
        // required fields; for optional fields absent and explicit null both end up as null, and a
        // repeated key overwrites the earlier value.
        var agent: AgentRes? = null
        var createdAt: String? = null
        var description: String? = null
        var employeeSignature: EmployeeSignatureRes? = null
        var id: String? = null
        var managerSignature: ManagerSignatureRes? = null
        var name: String? = null
        var number: String? = null
        var periodFrom: String? = null
        var periodTo: String? = null
        var status: String? = null
        var totalPrice: BigDecimal? = null
        var actDocumentId: String? = null
        var sourceDocumentId: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for any key not
            // listed there.
            when (reader.selectName(options)) {
                0 -> {
                    // Required field: an explicit JSON null throws JsonDataException here, naming
                    // both the Kotlin property and the JSON key, so {"agent":null} fails at once
                    // rather than after the loop.
                    agent = agentAdapter.fromJson(reader) ?: throw unexpectedNull("agent", "agent", reader)
                }

                1 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("createdAt", "created_at", reader)
                }

                2 -> {
                    // Optional field: a string or null is stored as given, with no check.
                    description = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    employeeSignature =
                        employeeSignatureAdapter.fromJson(reader) ?: throw unexpectedNull("employeeSignature", "employee_signature", reader)
                }

                4 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }

                5 -> {
                    managerSignature =
                        managerSignatureAdapter.fromJson(reader) ?: throw unexpectedNull("managerSignature", "manager_signature", reader)
                }

                6 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                }

                7 -> {
                    number = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    periodFrom = stringAdapter.fromJson(reader) ?: throw unexpectedNull("periodFrom", "period_from", reader)
                }

                9 -> {
                    periodTo = stringAdapter.fromJson(reader) ?: throw unexpectedNull("periodTo", "period_to", reader)
                }

                10 -> {
                    status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                }

                11 -> {
                    // For example, "total_price": null throws here, while a total_price key that
                    // never appears is only caught after the loop.
                    totalPrice = bigDecimalAdapter.fromJson(reader) ?: throw unexpectedNull("totalPrice", "total_price", reader)
                }

                12 -> {
                    actDocumentId = nullableStringAdapter.fromJson(reader)
                }

                13 -> {
                    sourceDocumentId = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Together with skipName, this discards an unknown key and its whole value,
                    // nested objects and arrays included, so the next hasNext sees the following
                    // name; an extra "comment" key, for instance, is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields not seen in the loop throw missingProperty, checked in argument order,
        // so the first absent one in this list is the one reported; optional fields pass through,
        // possibly null.
        return ActRes(
            agent = agent ?: throw missingProperty("agent", "agent", reader),
            createdAt = createdAt ?: throw missingProperty("createdAt", "created_at", reader),
            description = description,
            employeeSignature = employeeSignature ?: throw missingProperty("employeeSignature", "employee_signature", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            managerSignature = managerSignature ?: throw missingProperty("managerSignature", "manager_signature", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            number = number,
            periodFrom = periodFrom ?: throw missingProperty("periodFrom", "period_from", reader),
            periodTo = periodTo ?: throw missingProperty("periodTo", "period_to", reader),
            status = status ?: throw missingProperty("status", "status", reader),
            totalPrice = totalPrice ?: throw missingProperty("totalPrice", "total_price", reader),
            actDocumentId = actDocumentId,
            sourceDocumentId = sourceDocumentId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ActRes?,
    ) {
        // A null ActRes is refused; to write nullable values, callers must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in this fixed order; for the nullable fields a null goes to the
        // writer, whose serializeNulls setting decides whether the key appears at all.
        writer.beginObject()
        writer.name("agent")
        agentAdapter.toJson(writer, value.agent)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("employee_signature")
        employeeSignatureAdapter.toJson(writer, value.employeeSignature)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("manager_signature")
        managerSignatureAdapter.toJson(writer, value.managerSignature)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("number")
        nullableStringAdapter.toJson(writer, value.number)
        writer.name("period_from")
        stringAdapter.toJson(writer, value.periodFrom)
        writer.name("period_to")
        stringAdapter.toJson(writer, value.periodTo)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("total_price")
        bigDecimalAdapter.toJson(writer, value.totalPrice)
        writer.name("act_document_id")
        nullableStringAdapter.toJson(writer, value.actDocumentId)
        writer.name("source_document_id")
        nullableStringAdapter.toJson(writer, value.sourceDocumentId)
        writer.endObject()
    }

    /**
     * Text shown when the adapter is printed, for example in logs or error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ActRes)"
}
