package cards.baranka.presentation.screens.registration

import cards.baranka.data.callbacks.ICallbackUserRegisterWithAuth

/**
 * The answer to the auto-registration's userRegister: a code sent by SMS (or call) opens the code
 * input, otherwise the registration goes on at once. A refusal is shown like a failed validation.
 */
class UserRegisterCallback(private val apply: ApplyRegistrationCallback) : ICallbackUserRegisterWithAuth {

    override fun Success(needSmsVerification: Boolean) {
        val screen = apply.screen
        if (needSmsVerification) {
            screen.showInputCodeScreen()
            screen.refreshResendCodeButton()
        } else {
            screen.processRegistration()
        }
    }

    override fun Success() = Success(false)

    override fun fail(error: String?, errorType: Int) {
        apply.fail(error ?: "")
    }

    override fun error(throwable: Throwable) {
        apply.error(throwable)
    }
}
