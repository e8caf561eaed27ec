package ru.selvotec.feature_applications_api.domain.model

/**
 * Nullable on ApplicationModel. Parceled by name, so renaming a constant changes written data.
 */
enum class ApplicationErrorReason {
    BANK_PROCESSING,
    TAXPAYER_UNBOUND,
    TAXPAYER_UNREGISTERED,
    INN_INCORRECT;

    companion object
}
