/*
 * Defines feature toggles as enum entries that implement FeatureToggle, each with an id, issue
 * key, display name and toggle type.
 */
package ru.zalsavel.core_feature_toggle_api.toggles

enum class FeatureToggles(
    override val id: String,
    override val issueKey: String,
    override val featureName: String,
    override val toggleType: ToggleType,
    override val defaultValue: Boolean = false,
    override val type: Class<Boolean> = Boolean::class.javaPrimitiveType!!
) : FeatureToggle {
    /**
     * This is the only entry. It is a LOCAL toggle and defaults to off.
     */
    LocalTestFeatureToggle(
        id = "jump_taxi/android/test_toggle/jumpandroid_643_test_flag",
        issueKey = "jumpandroid_643",
        featureName = "Тестовый фича тоггл",
        toggleType = ToggleType.LOCAL
    )
}
