/*
 * Loads the competition's stage and tells the host which stage screen to show. The container loads
 * the stage as soon as it is created, and onRefresh loads it again. Each load asks the repository
 * to refresh and then marks loading as finished. Content is visible only if that refresh
 * succeeded. It then posts a Show effect chosen from the class of the stage now held. The
 * awaiting-results and finished screens get their stage model under the argument "stage".
 */
package competitioncontainer

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import cards.baranka.R
import competitiondata.CompetitionRepository
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_competition.data.model.CompetitionAwaitingResultsStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionFinishedStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionInProgressStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionRegistrationStageResp
import ru.zalsavel.feature_competition.domain.model.CompetitionAwaitingResultsStageModel
import ru.zalsavel.feature_competition.domain.model.CompetitionFinishedStageModel
import ru.zalsavel.feature_competition.presentation.container.CompetitionContainerEffect
import ru.zalsavel.feature_competition.presentation.container.CompetitionContainerState

/** The container: how its stage is loading, and whether a stage shows. */
data class ContainerState(val loadingState: CompetitionContainerState.LoadingState, val isContentVisible: Boolean)

object LoadingStateSelector : (ContainerState) -> CompetitionContainerState.LoadingState { override fun invoke(s: ContainerState) = s.loadingState }
object ContentVisibilitySelector : (ContainerState) -> Boolean { override fun invoke(s: ContainerState) = s.isContentVisible }

/** Loads the competition's stage and has its screen shown (a pull loads it again). */
internal class CompetitionContainerViewModel(private val repository: CompetitionRepository) :
    ViewModel(), ContainerHost<ContainerState, CompetitionContainerEffect> {

    /**
     * The state starts as LOADING with no content, and the lambda runs load() when the container
     * is created.
     */
    override val container: Container<ContainerState, CompetitionContainerEffect> =
        container(ContainerState(CompetitionContainerState.LoadingState.LOADING, false)) { load() }

    /**
     * REFRESHING is set first so the screen can show a pull indicator, not the full LOADING state,
     * while load() runs.
     */
    fun onRefresh() = intent {
        reduce { state.copy(loadingState = CompetitionContainerState.LoadingState.REFRESHING) }
        load()
    }

    /**
     * Both the first load and each pull use this path, and it always ends with loadingState NONE.
     */
    private suspend fun SimpleSyntax<ContainerState, CompetitionContainerEffect>.load() {
        val loaded = repository.refresh()
        // A failed refresh leaves loaded false, which hides the content. The repository keeps its
        // previous stage, because refresh returns before assigning it.
        reduce { ContainerState(CompetitionContainerState.LoadingState.NONE, loaded) }
        // Only the two stages whose screens read an argument get a bundle. The registration and
        // in-progress screens get none, and the conditions screen reads repository.stage itself.
        // Any other stage class gives no effect.
        val effect = when (val stage = repository.stage.value) {
            is CompetitionRegistrationStageResp -> CompetitionContainerEffect.Show(R.id.competitionRegistrationFragment)
            is CompetitionInProgressStageResp -> CompetitionContainerEffect.Show(R.id.competitionFragment)
            is CompetitionAwaitingResultsStageResp -> CompetitionContainerEffect.Show(R.id.competitionAwaitingResultsFragment,
                bundleOf("stage" to CompetitionAwaitingResultsStageModel(stage.title, stage.data.message, stage.data.tickets)))
            is CompetitionFinishedStageResp -> CompetitionContainerEffect.Show(R.id.competitionFinishedFragment,
                bundleOf("stage" to CompetitionFinishedStageModel(stage.title, stage.data.tickets, stage.data.winners, stage.data.message)))
            else -> null
        }
        // Posting only after a successful refresh keeps a failed pull from reopening the screen of
        // the stage that was kept.
        if (loaded && effect != null) postSideEffect(effect)
    }
}
