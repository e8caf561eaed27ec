package ru.tinkoff.core.components.uikit.onboardingflow

/**
 * When the onboarding toolbar shows its background.
 */
interface ToolbarBackgroundVisibility
