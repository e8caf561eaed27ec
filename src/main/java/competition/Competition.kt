/*
 * View model of the competition screen. Its state is always rebuilt from the repository's current
 * stage. Refresh and exchange first mark progress, then call the repository and rebuild the state,
 * and navigation and messages go out as side effects.
 */
package competition

import androidx.lifecycle.ViewModel
import cards.baranka.R
import competitiondata.CompetitionRepository
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_competition.data.model.CompetitionInProgressStageResp
import ru.zalsavel.feature_competition.presentation.competition.CompetitionEffect
import ru.zalsavel.feature_competition.presentation.competition.CompetitionState

/**
 * The competition in progress: its title and the user's tickets and bonuses; the conditions and tickets open their
 * screens; Exchange turns the bonuses into tickets (`POST api/v1/competition/exchange` → `{"message"}`).
 */
internal class CompetitionViewModel(private val repository: CompetitionRepository) :
    ViewModel(), ContainerHost<CompetitionState, CompetitionEffect> {

    /**
     * The first state comes from whatever stage the repository already holds, before any refresh.
     */
    override val container: Container<CompetitionState, CompetitionEffect> = container(state()) {}

    private fun state(isRefreshing: Boolean = false): CompetitionState {
        // A stage that is not in progress gives null, so the title is empty and the no-tickets
        // text shows.
        val stage = repository.stage.value as? CompetitionInProgressStageResp
        return CompetitionState(isRefreshing, stage?.data?.title ?: stage?.title.orEmpty(), false,
            if (stage?.data?.tickets.isNullOrEmpty()) R.string.competition_no_tickets else R.string.competition_tickets, R.string.competition_conditions)
    }

    fun onRefresh() = intent {
        reduce { state.copy(isRefreshing = true) }
        repository.refresh()
        // Rebuilding with the default isRefreshing of false ends the refresh indicator.
        reduce { state() }
    }

    fun onConditionsClicked() = intent { postSideEffect(CompetitionEffect.Open(R.id.competitionConditionsFragment)) }

    fun onTicketsClicked() = intent { postSideEffect(CompetitionEffect.Open(R.id.competitionTicketsFragment)) }

    fun onExchangeClicked() = intent {
        reduce { state.copy(isExchangeInProgress = true) }
        val message = repository.exchange()
        // The stage is refreshed before the message is posted, so the screen shows the updated
        // stage first.
        repository.refresh()
        reduce { state() }
        postSideEffect(CompetitionEffect.Message(message))
    }
}
