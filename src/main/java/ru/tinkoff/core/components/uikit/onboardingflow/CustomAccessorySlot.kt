package ru.tinkoff.core.components.uikit.onboardingflow

/**
 * Media height of half the available height plus the navigation bar.
 */
class CustomAccessorySlot : MediaHeight() {
    override fun equals(other: Any?): Boolean = other is CustomAccessorySlot

    override fun hashCode(): Int = javaClass.hashCode()
}
