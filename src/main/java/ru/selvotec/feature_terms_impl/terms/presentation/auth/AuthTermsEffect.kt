/*
 * One effect: a term's document to open, given by url.
 */
package ru.selvotec.feature_terms_impl.terms.presentation.auth

sealed interface AuthTermsEffect {
    data class OpenUrl(val url: String) : AuthTermsEffect
}
