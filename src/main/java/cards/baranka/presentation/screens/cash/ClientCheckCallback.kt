/*
 * Handles the reply to creating a check for the cash main screen, and every outcome re-enables its
 * get-check button. A check with a link opens as CashQRScreen in onlineCashFragmentContainer and
 * is added to the back stack, so back returns to the cash screen. CASH_MAIN_SCREEN tells the QR
 * screen where to go after a delete.
 */
package cards.baranka.presentation.screens.cash

import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackCreateClientCheck
import cards.baranka.data.dataModels.ApiResponseGetClientCheck
import cards.baranka.framework.arch.handleError
import cards.baranka.framework.extensions.toast
import cards.baranka.presentation.activities.OnlineCashActivity.LastScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_cash_main.buttonGetCheck

/** A created check opens as its QR code over the cash screen; a refusal is told. */
class ClientCheckCallback(private val screen: CashMainScreen) : ICallbackCreateClientCheck {

    override fun Success(clientCheck: ApiResponseGetClientCheck.ClientCheck) {
        screen.buttonGetCheck?.isEnabled = true
        val url = clientCheck.url
        // A check without a link has nothing to encode into a QR code, so it goes through fail
        // with no message.
        if (url.isNullOrEmpty()) return fail(null)
        // A missing date becomes the device's current time in yyyy-MM-dd HH:mm:ss, with US digits.
        val date = clientCheck.date ?: SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // Nothing opens if the screen is no longer attached to an activity.
        screen.lifecycleActivity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.onlineCashFragmentContainer, CashQRScreen.getInstance(clientCheck.id, date, url, LastScreen.CASH_MAIN_SCREEN.ordinal))
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun fail(error: String?) {
        screen.buttonGetCheck?.isEnabled = true
        screen.lifecycleActivity?.toast(error)
    }

    override fun error(throwable: Throwable?) {
        screen.buttonGetCheck?.isEnabled = true
        handleError(throwable)
    }
}
