/*
 * Builds the competition-conditions screen state from the stage text of a competition in progress,
 * once, when the ViewModel is created. The stage is read from the repository and turned into rows
 * by toRows. The list is empty if the stage is any other kind, or if its text or blocks are null.
 */
package competitionconditions

import androidx.lifecycle.ViewModel
import competitiondata.CompetitionRepository
import competitiondata.toRows
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_competition.data.model.CompetitionInProgressStageResp
import ru.zalsavel.feature_competition.presentation.conditions.CompetitionConditionsEffect

/** The conditions' rows. */
data class ConditionsState(val items: List<Any>)

object ConditionsItemsSelector : (ConditionsState) -> List<Any> { override fun invoke(s: ConditionsState) = s.items }

/** The competition's conditions: the text of the stage in progress (Editor.js blocks). */
internal class CompetitionConditionsViewModel(repository: CompetitionRepository) :
    ViewModel(), ContainerHost<ConditionsState, CompetitionConditionsEffect> {
    /**
     * The stage is read only here, so a later refresh does not change these rows. A header block
     * "Prize" becomes the row "<b>Prize</b>".
     */
    override val container: Container<ConditionsState, CompetitionConditionsEffect> = container(
        ConditionsState((repository.stage.value as? CompetitionInProgressStageResp)?.data?.text?.blocks?.toRows().orEmpty())
    )
}
