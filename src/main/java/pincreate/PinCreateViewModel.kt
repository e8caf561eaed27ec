package pincreate

import apiresult.ApiResult
import auth.AuthInteractor
import base.MviViewModel
import cards.baranka.R
import companies.CompaniesRepository
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.zalsavel.feature_auth_impl.auth.presentation.pin.create.PinCreateEffect
import terms.TermsRepository

/**
 * wallet2's PIN creation: a whole PIN is stored, then the companies are checked and the current company's terms;
 * the screen is told what follows. A screen that closes after it (companies, agreements) has the check run again.
 */
class PinCreateViewModel(
    private val authInteractor: AuthInteractor,
    private val companies: CompaniesRepository,
    private val terms: TermsRepository,
) : MviViewModel<Nothing>(), ContainerHost<PinCreateState, PinCreateEffect> {

    override val container: Container<PinCreateState, PinCreateEffect> = container(
        PinCreateState(StringResource.IntResource(R.string.pin_create_title), StringResource.IntResource(R.string.pin_subtitle), "", false)
    )

    override fun event(event: Nothing) = Unit

    /** The digits typed so far; a whole PIN is stored once. */
    fun pinChanged(pin: String) = intent {
        if (state.isComplete) return@intent
        reduce { state.copy(pin = pin) }
        if (pin.length != PIN_LENGTH) return@intent
        reduce { state.copy(isLoading = true) }
        if (authInteractor.createPin(pin) is Result.Success) {
            reduce { state.copy(isRequested = false, isComplete = true) }
            checkNextStep()
        }
        reduce { state.copy(isLoading = false) }
    }

    fun companySelectorClosed() = intent {
        reduce { state.copy(isRepeatRequested = true, isLoading = true) }
        checkNextStep()
        reduce { state.copy(isLoading = false) }
    }

    /** The companies screen was left without a company: the PIN is asked again. */
    fun companySelectorLeft() = intent {
        reduce { state.copy(pin = "", isRequested = true, isRepeatRequested = false, isComplete = false, isLoading = false) }
    }

    private suspend fun SimpleSyntax<PinCreateState, PinCreateEffect>.checkNextStep() {
        val hasCompanies = if (companies.hasCompanies()) Result.Success(true) else companies.fetchCompanies()
        val next: Result<PinCreateEffect> = when (hasCompanies) {
            is Result.Success -> if (!hasCompanies.data) Result.Success(PinCreateEffect.NoCompanies) else when (val signed = terms.execute()) {
                is Result.Success -> Result.Success(if (signed.data) PinCreateEffect.TermsAccepted else PinCreateEffect.TermsNotAccepted)
                is Result.Failure -> signed
                Result.Loading -> Result.Loading
            }
            is Result.Failure -> hasCompanies
            Result.Loading -> Result.Loading
        }
        when (next) {
            is Result.Success -> postSideEffect(next.data)
            is Result.Failure -> {
                // The PIN is typed (and stored) again, which asks again.
                reduce { state.copy(pin = "", isRequested = true, isRepeatRequested = false, isComplete = false) }
                postSideEffect(PinCreateEffect.CheckFailed((next.error as? ApiResult.ValidationFailure)?.model?.let { it.detail ?: it.title }))
            }
            Result.Loading -> Unit
        }
    }

    private companion object {
        const val PIN_LENGTH = 4
    }
}
