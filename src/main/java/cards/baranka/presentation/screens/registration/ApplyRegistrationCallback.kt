/*
 * Handles the result of registration validation for RegistrationScreen. On success it either sends
 * a user registration request through TaxiApi or lets the screen run its own registration. On
 * failure or error it shows the message and re-enables the apply button.
 */
package cards.baranka.presentation.screens.registration

import android.view.View
import cards.baranka.data.callbacks.ICallbackValidateRegistration
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.server.TaxiApi

class ApplyRegistrationCallback(
    val screen: RegistrationScreen
) : ICallbackValidateRegistration {

    override fun Success() {

            if (screen.driverAutoRegistration) {
                // The phone text and device id are sent, and UserRegisterCallback receives this
                // object so it can handle the server's reply.
                TaxiApi.userRegister(
                    screen.textPhone.text.toString(),
                    DeviceInfo.getDeviceId(),
                    "1.37",
                    UserRegisterCallback(this),
                    0)
            } else {
                screen.processRegistration();
            }
    }

    override fun fail(error: String) {
        screen.textErrorValidation.visibility = View.VISIBLE
        screen.textErrorValidation.text = error
        // Re-enabling the button lets the user correct the input and try again.
        screen.buttonApply.isEnabled = true
    }

    override fun error(throwable: Throwable) {
        screen.textErrorValidation.visibility = View.VISIBLE
        screen.textErrorValidation.text = throwable.localizedMessage

        screen.buttonApply.isEnabled = true
    }
}
