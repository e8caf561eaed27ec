/*
 * Builds the competition tickets screen's model: a heading row followed by one row per ticket
 * number of the current stage. The ViewModel reads the repository's stage once, when its container
 * is made, and the Orbit container holds the resulting list.
 */
package tickets

import base.BaseViewModel
import competitiondata.CompetitionRepository
import diff.DiffItem
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_competition.data.model.CompetitionAwaitingResultsStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionFinishedStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionInProgressStageResp
import ru.zalsavel.feature_competition.presentation.tickets.CompetitionTicketsEffect

data class CompetitionTicketsHeaderItem(val title: String)
data class CompetitionTicketItem(val number: String)

/** The user's tickets, under their heading. */
data class CompetitionTicketsModel(val items: List<Any>)

/** The user's ticket numbers in the current stage. */
internal class CompetitionTicketsViewModel(repository: CompetitionRepository, heading: String) :
    BaseViewModel(), ContainerHost<CompetitionTicketsModel, CompetitionTicketsEffect> {

    /**
     * Only in-progress, awaiting-results and finished stages carry tickets; any other stage gives
     * just the heading. For example, tickets "12" and "34" under heading H yield [header H, ticket
     * 12, ticket 34].
     */
    override val container: Container<CompetitionTicketsModel, CompetitionTicketsEffect> = container(
        CompetitionTicketsModel(when (val stage = repository.stage.value) {
            is CompetitionInProgressStageResp -> stage.data.tickets
            is CompetitionAwaitingResultsStageResp -> stage.data.tickets
            is CompetitionFinishedStageResp -> stage.data.tickets
            else -> emptyList()
        }.let { tickets -> listOf(CompetitionTicketsHeaderItem(heading)) + tickets.map(::CompetitionTicketItem) })
    )
}
