/*
 * Holds the results-waiting screen's state, which is built once from the navigation argument
 * "stage". It turns each button press into a one-off effect for the screen to act on, and it loads
 * nothing itself.
 */
package awaiting

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import cards.baranka.R
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_competition.domain.model.CompetitionAwaitingResultsStageModel
import ru.zalsavel.feature_competition.presentation.awaitingresults.CompetitionAwaitingResultsEffect
import ru.zalsavel.feature_competition.presentation.awaitingresults.CompetitionAwaitingResultsState

/** The competition waits for its results (the stage, argument "stage"): OK closes it, Tickets shows the user's. */
internal class CompetitionAwaitingResultsViewModel(handle: SavedStateHandle) :
    ViewModel(), ContainerHost<CompetitionAwaitingResultsState, CompetitionAwaitingResultsEffect> {

    /**
     * Without a "stage" argument, the state gets a stage of two empty strings and no entries, so
     * the screen still opens.
     */
    override val container: Container<CompetitionAwaitingResultsState, CompetitionAwaitingResultsEffect> =
        container(CompetitionAwaitingResultsState(handle.get<CompetitionAwaitingResultsStageModel>("stage")
            ?: CompetitionAwaitingResultsStageModel("", "", emptyList())))

    fun onOkClicked() = intent { postSideEffect(CompetitionAwaitingResultsEffect.Close) }

    /**
     * The effect carries the tickets screen's destination id, and the screen navigates to it.
     */
    fun onTicketsClicked() = intent { postSideEffect(CompetitionAwaitingResultsEffect.Open(R.id.competitionTicketsFragment)) }
}
