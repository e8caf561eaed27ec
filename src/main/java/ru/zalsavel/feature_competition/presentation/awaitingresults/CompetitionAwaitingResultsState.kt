/*
 * Awaiting-results screen: its state carries only the stage model; its effects close the screen or
 * open a destination by id.
 */
package ru.zalsavel.feature_competition.presentation.awaitingresults

import ru.zalsavel.feature_competition.domain.model.CompetitionAwaitingResultsStageModel

data class CompetitionAwaitingResultsState(val stage: CompetitionAwaitingResultsStageModel)

sealed class CompetitionAwaitingResultsEffect {
    object Close : CompetitionAwaitingResultsEffect()
    data class Open(val destinationId: Int) : CompetitionAwaitingResultsEffect()
}
