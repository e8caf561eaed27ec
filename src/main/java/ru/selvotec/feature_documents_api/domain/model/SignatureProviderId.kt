/*
 * Lists provider kinds; each constant carries a lowercase value string.
 */
package ru.selvotec.feature_documents_api.domain.model

enum class SignatureProviderId(val value: String) {
    ASTRAL_ON_SERVER("astral_on_server"),
    GPG_ON_CLIENT("gpg_on_client"),
    SIMPLE("simple"),
    UNKNOWN("unknown")
}
