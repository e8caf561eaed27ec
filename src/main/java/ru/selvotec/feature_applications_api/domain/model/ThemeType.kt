package ru.selvotec.feature_applications_api.domain.model

/**
 * Parceled by name, so renaming a constant changes written ApplicationModel data.
 */
enum class ThemeType {
    SUCCESS,
    INFO,
    WARNING,
    DANGER;

    companion object
}
