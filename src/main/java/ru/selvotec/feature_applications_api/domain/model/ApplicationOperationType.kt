package ru.selvotec.feature_applications_api.domain.model

/**
 * Parceled by name, so renaming a constant changes written ApplicationModel data.
 */
enum class ApplicationOperationType {
    TRIP,
    DEPOSIT,
    WITHDRAW,
    TRANSFER,
    BONUS,
    WRITE_OFF,
    INCOME_PAYMENT,
    ORDER;

    companion object
}
