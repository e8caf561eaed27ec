package ru.selvotec.feature_documents_api.domain.model

/** Where a document's signing stands. Parceled by name. */
enum class SigningStatus {
    SIGNED,
    IN_PROGRESS,
    UNSIGNED
}
