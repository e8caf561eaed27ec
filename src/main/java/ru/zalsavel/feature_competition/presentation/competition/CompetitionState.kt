package ru.zalsavel.feature_competition.presentation.competition

/** The competition in progress: the pull's spinner, its title, whether an exchange runs, its buttons' texts. */
data class CompetitionState(
    val isRefreshing: Boolean,
    val title: String,
    val isExchangeInProgress: Boolean,
    val ticketsTextRes: Int,
    val conditionsTextRes: Int,
)

sealed class CompetitionEffect {
    /** A screen of the competition (its destination). */
    data class Open(val destinationId: Int) : CompetitionEffect()
    /** The server's answer to the exchange (null: refused). */
    data class Message(val text: String?) : CompetitionEffect()
}
