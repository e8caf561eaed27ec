/*
 * Holds the TIN being edited in Orbit state, starting with LoadingState.NONE and an empty string.
 * onValueChanged replaces tin with each new text from the screen.
 */
package ru.selvotec.feature_profile_impl.tin

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import otp.OtpRepository
import ru.selvotec.core.presentation.model.LoadingState

class TinEditingViewModel(
    private val interactor: OtpRepository

) : BaseOrbitViewModel(), ContainerHost<TinEditingState, TinEditingEffect> {

    override val container: Container<TinEditingState, TinEditingEffect> =
        container(TinEditingState(LoadingState.NONE, ""), onCreate = { })

    /**
     * Each call queues an intent that copies the value into state as-is, with no validation or
     * trimming.
     */
    fun onValueChanged(value: String) = intent {
        reduce { state.copy(tin = value) }
    }
}
