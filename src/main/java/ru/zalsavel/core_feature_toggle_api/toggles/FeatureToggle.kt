package ru.zalsavel.core_feature_toggle_api.toggles

/**
 * One feature toggle: its remote id, the tracker issue it belongs to, a readable name, where its
 * value comes from, and the value (of [type]) used until one is known.
 */
interface FeatureToggle {
    val id: String
    val issueKey: String
    val featureName: String
    val toggleType: ToggleType
    val defaultValue: Any
    val type: Class<*>
}
