/*
 * Drives the e-mail editing screen through an Orbit container. On creation the editor loads the
 * profile and fills the field, and each edit re-checks the save button. A save either closes the
 * screen or puts the server's message on the field. Both intents compare against the editor's
 * loaded profile, so saving stays off until a load succeeds.
 */
package editing

import android.util.Patterns
import androidx.lifecycle.ViewModel
import apiresult.ApiResult
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.zalsavel.feature_profile_impl.email.EmailEditingEffect
import ru.zalsavel.feature_profile_impl.email.EmailEditingState

/**
 * The profile's e-mail, saved with the other details unchanged (ProfileEditor); a refusal shows on the field.
 */
class EmailEditingViewModel(private val editor: ProfileEditor) :
    ViewModel(), ContainerHost<EmailEditingState, EmailEditingEffect> {

    private val profile get() = editor.profile

    override val container: Container<EmailEditingState, EmailEditingEffect> = container(EmailEditingState(), onCreate = {
        editor.load()?.let { loaded -> reduce { state.copy(email = loaded.email.orEmpty()) } }
    })

    fun onEmailChange(email: String) = intent {
        reduce {
            // Save is on only with a loaded profile, a changed address and a match of the e-mail
            // pattern; retyping the saved address turns it off again.
            state.copy(email = email, error = null,
                isSaveEnabled = profile != null && email != profile?.email && Patterns.EMAIL_ADDRESS.matcher(email).matches())
        }
    }

    fun onSaveClicked() = intent {
        reduce { state.copy(isSaveEnabled = false) }
        val email = state.email
        when (val result = editor.save { it.copy(email = email) }) {
            is Result.Success -> postSideEffect(EmailEditingEffect.Close)
            is Result.Failure -> reduce {
                val model = (result.error as? ApiResult.ValidationFailure)?.model
                // The error shown is the first field's first message, else the detail, else the
                // title; a failure that is not a validation failure leaves no error.
                state.copy(isSaveEnabled = true, error = model?.fields?.firstOrNull()?.messages?.firstOrNull() ?: model?.detail ?: model?.title)
            }
            Result.Loading, null -> Unit
        }
    }
}
