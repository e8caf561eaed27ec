package ru.selvotec.feature_user_identification_api.domain.model

/** The passport holder's gender. Parceled by name. */
enum class Gender {
    MALE,
    FEMALE
}
