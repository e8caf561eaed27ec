/*
 * Finished screen's effects: close it, or open a destination by id.
 */
package ru.zalsavel.feature_competition.presentation.finished

sealed class CompetitionFinishedEffect {
    object Close : CompetitionFinishedEffect()
    data class Open(val destinationId: Int) : CompetitionFinishedEffect()
}
