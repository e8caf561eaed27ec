/*
 * Turns the server's ActRes into the app's ActModel. Each date goes through toLocalDate, which
 * tries a plain day first and, failing that, parses an offset date-time and keeps its own local
 * day, so 2024-03-01T10:15:00+03:00 gives 2024-03-01. A string that fits neither format throws
 * from the second parse. Absent description, number and agent name become empty strings, and the
 * status is matched against each ActGroup's group. A missing signature stays null in the model.
 */
package ru.selvotec.feature_documents_impl.acts.data

import java.time.LocalDate
import java.time.OffsetDateTime
import ru.selvotec.core.domain.entity.ActGroup
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.core_domain.model.PositionModel
import ru.selvotec.feature_documents_api.acts.domain.model.ActModel
import ru.selvotec.feature_documents_api.acts.domain.model.ContractorModel
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes
import ru.selvotec.feature_documents_impl.acts.data.model.ContractorRes

/** A date the server writes as a day (2024-03-01) or a moment (2024-03-01T10:15:00+03:00). */
private fun String.toLocalDate(): LocalDate =
    runCatching { LocalDate.parse(this) }.getOrElse { OffsetDateTime.parse(this).toLocalDate() }

/**
 * A contractor without a position keeps a null position; a position whose id or name is null gets
 * an empty string there.
 */
private fun ContractorRes.toModel() =
    ContractorModel(fullName, id, position?.let { PositionModel(it.id.orEmpty(), it.name.orEmpty()) })

/** An act as the app uses it; a status the app does not know is UNKNOWN. */
fun ActRes.toModel() = ActModel(
    agent = Agent(agent.id, agent.name.orEmpty()),
    createdAt = createdAt.toLocalDate(),
    description = description.orEmpty(),
    employeeSignature = ActModel.EmployeeSignatureModel(
        employeeSignature.contractor.toModel(),
        employeeSignature.signature?.let { ActModel.EmployeeSignatureModel.SignatureModel(it.employeeSignatureAt, it.id) },
    ),
    id = id,
    actDocumentId = actDocumentId,
    sourceDocumentId = sourceDocumentId,
    managerSignature = ActModel.ManagerSignatureModel(
        managerSignature.contractor.toModel(),
        managerSignature.signature?.let { ActModel.ManagerSignatureModel.SignatureModel(it.id, it.managerSignatureAt) },
    ),
    name = name,
    number = number.orEmpty(),
    periodFrom = periodFrom.toLocalDate(),
    periodTo = periodTo.toLocalDate(),
    status = ActGroup.entries.firstOrNull { it.group == status } ?: ActGroup.UNKNOWN,
    totalPrice = totalPrice,
)
