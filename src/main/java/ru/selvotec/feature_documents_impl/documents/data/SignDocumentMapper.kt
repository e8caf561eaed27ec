/*
 * Converts a document received from the server, with its signatures, into the domain SignDocument.
 * Missing texts become empty strings, an unreadable or absent creation date becomes today, and
 * each employee and manager signature passes through the private SignatureRes.toModel. Both read
 * their dates through date, which accepts a plain date or a date-time with an offset.
 */
package ru.selvotec.feature_documents_impl.documents.data

import java.time.LocalDate
import java.time.OffsetDateTime
import ru.selvotec.feature_documents_api.domain.model.DocActionAbilities
import ru.selvotec.feature_documents_api.domain.model.DocumentAgentItem
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_api.domain.model.Signature
import ru.selvotec.feature_documents_api.domain.model.SignatureProvider
import ru.selvotec.feature_documents_api.domain.model.SignatureProviderId
import ru.selvotec.feature_documents_api.domain.model.SigningStatus
import ru.selvotec.feature_documents_api.domain.model.UserModel
import ru.selvotec.feature_documents_impl.documents.data.model.SignDocumentRes
import ru.selvotec.feature_documents_impl.documents.data.model.SignatureRes

/** A document from the server as the screens show it (dates as dates, a status `signed`/`in_progress`/other). */
internal fun SignDocumentRes.toModel() = SignDocument(
    id = id,
    title = name.orEmpty(),
    hash = hash.orEmpty(),
    agent = agent?.name?.let(::DocumentAgentItem),
    createdAt = date(createdAt) ?: LocalDate.now(),
    employeeSignatures = employeeSignatures.map { it.toModel() },
    managerSignatures = managerSignatures.orEmpty().map { it.toModel() },
    documentType = documentType?.name,
)

/**
 * An unknown or null status counts as UNSIGNED; a provider value matching no SignatureProviderId
 * entry maps to UNKNOWN instead of failing; null abilities stay null; a null user becomes a
 * UserModel with a null id and empty texts.
 */
private fun SignatureRes.toModel() = Signature(
    id = id,
    signedAt = date(signedAt),
    status = when (status?.value) {
        "signed" -> SigningStatus.SIGNED
        "in_progress" -> SigningStatus.IN_PROGRESS
        else -> SigningStatus.UNSIGNED
    },
    signatureProvider = SignatureProvider(
        SignatureProviderId.entries.firstOrNull { it.value == provider.value } ?: SignatureProviderId.UNKNOWN,
        provider.title.orEmpty(),
    ),
    abilities = abilities?.let { DocActionAbilities(it.canSign) },
    rejectReason = rejectReason.orEmpty(),
    user = UserModel(user?.id, user?.fullName.orEmpty(), user?.shortName.orEmpty(), user?.phone.orEmpty()),
)

/** A date, or a date-time with its offset. */
private fun date(value: String?): LocalDate? = value?.let {
    // An ISO date parses first. A string with a time and offset fails that parse and keeps its
    // local date at that offset, not shifted to the device's zone. Anything else, or null, gives
    // null.
    runCatching { LocalDate.parse(it) }.getOrElse { _ -> runCatching { OffsetDateTime.parse(it).toLocalDate() }.getOrNull() }
}
