package ru.selvotec.feature_applications_impl.presentation.list

/** What the applications screen asks its view to do. */
sealed class ApplicationsSideEffect {
    object OpenCompanyChooser : ApplicationsSideEffect()
    object OpenNotifications : ApplicationsSideEffect()
}
