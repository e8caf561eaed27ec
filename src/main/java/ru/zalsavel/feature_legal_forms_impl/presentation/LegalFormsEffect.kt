package ru.zalsavel.feature_legal_forms_impl.presentation

/** The legal form was changed (the caller hears of it, the screen closes), or the change was refused. */
sealed class LegalFormsEffect {
    object Changed : LegalFormsEffect()
    data class Failed(val message: String?) : LegalFormsEffect()
}
