package ru.zalsavel.feature_competition.presentation.registration

sealed class CompetitionRegistrationEffect {
    data class OpenLink(val link: String) : CompetitionRegistrationEffect()
    /** The server's answer to the registration (null: refused). */
    data class Registered(val message: String?) : CompetitionRegistrationEffect()
}
