/*
 * Holds the finished-competition screen state, made from the CompetitionFinishedStageModel that
 * the container passed under "stage". The selectors derive the screen's texts from it. The
 * ViewModel turns OK and Tickets taps into Close and Open effects.
 */
package competitionfinished

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import cards.baranka.R
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_competition.domain.model.CompetitionFinishedStageModel
import ru.zalsavel.feature_competition.presentation.finished.CompetitionFinishedEffect

/** The finished competition (argument "stage"). */
data class FinishedState(val stage: CompetitionFinishedStageModel)

object TitleSelector : (FinishedState) -> String { override fun invoke(s: FinishedState) = s.stage.title }
/** Its message, then the winners, a line each. */
object DescriptionSelector : (FinishedState) -> String {
    /**
     * The message, if any, comes first, followed by one winner per line. With message "Done" and
     * winners ["A", "B"] this gives "Done\nA\nB". With a null message it gives "A\nB".
     */
    override fun invoke(s: FinishedState) = (listOfNotNull(s.stage.message) + s.stage.winners).joinToString("\n")
}
/** The server names no prize pictures: none is loaded. */
object PrizeCarImageSelector : (FinishedState) -> String { override fun invoke(s: FinishedState) = "" }
object PrizeMoneyImageSelector : (FinishedState) -> String { override fun invoke(s: FinishedState) = "" }
/**
 * The tickets button shows only if the stage lists at least one ticket.
 */
object TicketsButtonVisibilitySelector : (FinishedState) -> Boolean { override fun invoke(s: FinishedState) = s.stage.tickets.isNotEmpty() }

/** The finished competition: its title, message and winners; OK closes it, Tickets shows the user's. */
internal class CompetitionFinishedViewModel(handle: SavedStateHandle) :
    ViewModel(), ContainerHost<FinishedState, CompetitionFinishedEffect> {

    /**
     * If the argument is missing, the screen gets an empty title, no tickets, no winners and no
     * message, so the tickets button stays hidden.
     */
    override val container: Container<FinishedState, CompetitionFinishedEffect> =
        container(FinishedState(handle.get<CompetitionFinishedStageModel>("stage") ?: CompetitionFinishedStageModel("", emptyList(), emptyList(), null)))

    fun onOkClicked() = intent { postSideEffect(CompetitionFinishedEffect.Close) }

    /**
     * The tickets screen is opened by destination id and given no argument.
     */
    fun onTicketsClicked() = intent { postSideEffect(CompetitionFinishedEffect.Open(R.id.competitionTicketsFragment)) }
}
