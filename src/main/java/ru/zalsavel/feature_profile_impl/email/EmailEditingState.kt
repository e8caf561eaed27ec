package ru.zalsavel.feature_profile_impl.email

/** The e-mail being typed; it can be saved when it is an address other than the current one. */
data class EmailEditingState(
    val email: String = "",
    val isSaveEnabled: Boolean = false,
    val error: String? = null,
)

sealed class EmailEditingEffect {
    /** Saved: the screen closes. */
    object Close : EmailEditingEffect()
}
