/*
 * Names the signing form's fields, each paired with its string value.
 */
package ru.zalsavel.feature_agreements_impl.presentation.agent_agreements_signing

enum class AgentAgreementsSigningFieldId(val value: String) {
    EMAIL("email"),
    PASSPORT_NUMBER("passport_number"),
    PASSPORT_ISSUE_DATE("passport_issue_date"),
}
