package ru.tinkoff.core.components.uikit.onboardingflow

/**
 * The default toolbar background visibility of an onboarding page.
 */
class AccessorySlot : ToolbarBackgroundVisibility {
    override fun equals(other: Any?): Boolean = other is AccessorySlot

    override fun hashCode(): Int = javaClass.hashCode()
}
