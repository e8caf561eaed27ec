package editing

import android.util.Patterns
import androidx.lifecycle.ViewModel
import apiresult.ApiResult
import com.squareup.moshi.Moshi
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.feature_profile_api.data.model.ProfileReq
import ru.zalsavel.feature_profile_api.data.model.ProfileResp
import ru.zalsavel.feature_profile_impl.email.EmailEditingEffect
import ru.zalsavel.feature_profile_impl.email.EmailEditingState
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi

/**
 * The profile's e-mail: the current one from `GET api/v1/profile`, saved with the other details unchanged
 * (`PUT api/v1/profile`); a refusal shows on the field.
 */
class EmailEditingViewModel(private val api: ProfileApi, private val moshi: Moshi) :
    ViewModel(), ContainerHost<EmailEditingState, EmailEditingEffect> {

    private var profile: ProfileResp? = null

    override val container: Container<EmailEditingState, EmailEditingEffect> = container(EmailEditingState(), onCreate = {
        (resultOf(moshi) { api.getProfile() } as? Result.Success)?.data?.let { loaded ->
            profile = loaded
            reduce { state.copy(email = loaded.email.orEmpty()) }
        }
    })

    fun onEmailChange(email: String) = intent {
        reduce {
            state.copy(email = email, error = null,
                isSaveEnabled = profile != null && email != profile?.email && Patterns.EMAIL_ADDRESS.matcher(email).matches())
        }
    }

    fun onSaveClicked() = intent {
        val current = profile ?: return@intent
        reduce { state.copy(isSaveEnabled = false) }
        val request = ProfileReq(current.firstName, current.lastName, current.middleName.orEmpty(), current.phone, state.email, current.id, current.inn)
        when (val result = resultOf(moshi) { api.updateProfile(request) }) {
            is Result.Success -> postSideEffect(EmailEditingEffect.Close)
            is Result.Failure -> reduce {
                val model = (result.error as? ApiResult.ValidationFailure)?.model
                state.copy(isSaveEnabled = true, error = model?.fields?.firstOrNull()?.messages?.firstOrNull() ?: model?.detail ?: model?.title)
            }
            Result.Loading -> Unit
        }
    }
}
