package ru.zalsavel.feature_pop_up_impl.presentation

/** The pop-up closes, opening the [link] of the button that closed it (if any). */
sealed class PopUpEffect {
    data class Close(val link: String?) : PopUpEffect()
}
