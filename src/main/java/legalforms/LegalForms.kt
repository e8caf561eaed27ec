/*
 * Loads the legal forms alongside the user's profile so the current one can be marked, and
 * switches the profile's form when another is picked. The container's start loads both lists.
 * onLegalFormClicked sends the update and reports Changed or Failed as side effects. isLoading
 * keeps a pick from running while a load or update is in progress.
 */
package legalforms

import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.feature_legal_forms_impl.data.LegalFormsApi
import ru.zalsavel.feature_legal_forms_impl.presentation.LegalFormsEffect
import ru.zalsavel.feature_legal_forms_impl.presentation.LegalFormsEffect.Changed
import ru.zalsavel.feature_legal_forms_impl.presentation.LegalFormsEffect.Failed
import ru.zalsavel.feature_profile_api.data.model.UpdateLegalFormReq
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi

/** A legal form the user may pick; [isCurrent] for the user's own. */
data class LegalFormItem(val id: Long, val title: String, val isCurrent: Boolean)

/**
 * isLoading starts true, so the list shows as loading until the container's start finishes.
 */
data class LegalFormsState(val items: List<LegalFormItem> = emptyList(), val isLoading: Boolean = true)

/**
 * The legal forms (`GET api/v1/legal-forms`), the user's own marked (the profile's `legal_form`); a picked other one
 * becomes the user's (`PUT api/v1/profile/legal-form` `{"legal_form_id"}`).
 */
class LegalFormsViewModel(private val api: LegalFormsApi, private val profileApi: ProfileApi, private val moshi: Moshi) :
    ViewModel(), ContainerHost<LegalFormsState, LegalFormsEffect> {

    override val container: Container<LegalFormsState, LegalFormsEffect> = container(LegalFormsState()) {
        val profile = resultOf(moshi) { profileApi.getProfile() }
        val formsResult = resultOf(moshi) { api.getLegalForms() }
        // If either call fails, the whole screen fails: Failed carries no message and the list
        // stays empty.
        if (profile !is Result.Success || formsResult !is Result.Success) {
            postSideEffect(Failed(null))
            reduce { state.copy(isLoading = false) }
            return@container
        }
        // A missing profile or legal form leaves current null, so no item is marked current.
        val current = profile.data?.legalForm?.id
        val forms = formsResult.data.orEmpty()
        reduce { state.copy(items = forms.map { LegalFormItem(it.id, it.title.orEmpty(), it.id == current) }, isLoading = false) }
    }

    fun onLegalFormClicked(item: LegalFormItem) = intent {
        // Picking the current form, or tapping during a load, does nothing; the loading flag also
        // blocks double taps.
        if (item.isCurrent || state.isLoading) return@intent
        reduce { state.copy(isLoading = true) }
        // Only a validation failure's title reaches Failed; any other failure sends Failed(null).
        when (val result = resultOf(moshi) { api.updateLegalForm(UpdateLegalFormReq(item.id)) }) {
            is Result.Success -> postSideEffect(Changed)
            else -> postSideEffect(Failed(((result as? Result.Failure)?.error as? apiresult.ApiResult.ValidationFailure)?.model?.title))
        }
        reduce { state.copy(isLoading = false) }
    }
}
