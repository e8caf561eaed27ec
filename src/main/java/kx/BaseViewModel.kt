package kx

import base.BaseOrbitViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import km.ViewEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.selvotec.core_utils.StringResource

/**
 * A code-confirmation screen's state: the code's length, whether the typed code was wrong, the title, the resend
 * action (seconds until a new code may be asked for), the phone the code went to, the code typed so far.
 */
data class ViewModelState(
    val codeLength: Int,
    val codeStatus: CodeStatus,
    val title: StringResource,
    val action: Action,
    val phone: String = "",
    val code: String = "",
) {
    sealed class CodeStatus {
        object Default : CodeStatus()
        object Error : CodeStatus()
    }

    sealed class Action {
        /** A new code can be asked for in [seconds] (0: now). */
        data class ResendCode(val seconds: Int) : Action()
    }
}

/** A code-confirmation screen's ViewModel as its screen sees it: the state, the side effects, the events, the input. */
abstract class OtpViewModel : BaseOrbitViewModel() {
    private val otpEvents = Channel<ViewEvent>(Channel.BUFFERED)

    /** Loading, errors and the like, each heard once. */
    val viewEvents: Flow<ViewEvent> get() = otpEvents.receiveAsFlow()

    protected fun sendEvent(event: ViewEvent) {
        otpEvents.trySend(event)
    }

    abstract fun onCodeChanged(code: String)

    abstract fun onResendClicked()
}

/**
 * A code-confirmation ViewModel with side effects [E]: a whole code goes to [resend] (the subclass checks it there),
 * a new code is asked for by [repeatConfirmation] once the resend timer (started by [startResendTimer]) ran out.
 */
abstract class BaseViewModel<E : Any> : OtpViewModel(), ContainerHost<ViewModelState, E> {

    protected val resendTimeout = 60

    override fun onCodeChanged(code: String) {
        intent {
            if (code == state.code) return@intent
            reduce { state.copy(code = code, codeStatus = ViewModelState.CodeStatus.Default) }
            if (code.length == state.codeLength) resend(code, this)
        }
    }

    override fun onResendClicked() {
        intent {
            if ((state.action as? ViewModelState.Action.ResendCode)?.seconds ?: 0 > 0) return@intent
            reduce { state.copy(code = "") }
            repeatConfirmation(this)
        }
    }

    /** Checks the code typed ([phone]: the code the user typed for the phone's confirmation). */
    abstract suspend fun resend(phone: String, scope: SimpleSyntax<ViewModelState, E>)

    /** Asks for a new code. */
    abstract suspend fun repeatConfirmation(scope: SimpleSyntax<ViewModelState, E>)

    protected fun startResendTimer() {
        intent {
            for (seconds in resendTimeout downTo 0) {
                reduce { state.copy(action = ViewModelState.Action.ResendCode(seconds)) }
                if (seconds > 0) delay(1000)
            }
        }
    }
}
