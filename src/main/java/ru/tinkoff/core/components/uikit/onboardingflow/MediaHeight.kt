package ru.tinkoff.core.components.uikit.onboardingflow

/**
 * Height of the media (image) part of an onboarding page.
 */
sealed class MediaHeight
