package registration

import androidx.lifecycle.ViewModel
import competitiondata.CompetitionRepository
import competitiondata.toRows
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.core_editorjs.data.EditorJsLinkButtonBlockData
import ru.zalsavel.feature_competition.data.model.CompetitionRegistrationStageResp
import ru.zalsavel.feature_competition.presentation.registration.CompetitionRegistrationEffect

/** The registration's text rows and link buttons; whether the registration is being sent. */
data class CompetitionRegistrationModel(val items: List<Any>, val isLoading: Boolean)

/**
 * The competition's registration: its text (Editor.js blocks; a link button opens its link); Register
 * (`POST api/v1/competition/registration` → `{"message"}`) says the server's answer and the stage is loaded again.
 */
internal class CompetitionRegistrationViewModel(private val repository: CompetitionRepository) :
    ViewModel(), ContainerHost<CompetitionRegistrationModel, CompetitionRegistrationEffect> {

    override val container: Container<CompetitionRegistrationModel, CompetitionRegistrationEffect> = container(
        CompetitionRegistrationModel((repository.stage.value as? CompetitionRegistrationStageResp)?.data?.text?.blocks?.toRows().orEmpty(), false)
    )

    fun onItemClicked(item: Any) = intent {
        (item as? EditorJsLinkButtonBlockData)?.link?.let { postSideEffect(CompetitionRegistrationEffect.OpenLink(it)) }
    }

    fun onRegisterClicked() = intent {
        if (state.isLoading) return@intent
        reduce { state.copy(isLoading = true) }
        val message = repository.register()
        reduce { state.copy(isLoading = false) }
        postSideEffect(CompetitionRegistrationEffect.Registered(message))
    }
}
