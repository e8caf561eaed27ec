/*
 * Handles a click on the check-delete dialog for CashQRScreen. It sends the removal request for
 * the screen's checkId and then navigates away at once, choosing the destination from the screen's
 * lastFragment. The request result goes to RemoveCheckCallback, and navigation does not wait for
 * it.
 */
package cards.baranka.presentation.screens.cash

import android.content.DialogInterface
import android.content.Intent

import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.activities.OnlineCashActivity
import cards.baranka.presentation.activities.OnlineCashActivity.LastScreen
import cards.baranka.presentation.utils.AppState

import timber.log.Timber

internal class CheckDeleteClickListener(private val screen: CashQRScreen, private val message: String): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        TaxiApi.removeBClientCheck(UserInfo.phone, DeviceInfo.deviceId,
            screen.checkId, RemoveCheckCallback(this))
        Timber.tag("CashQRScreen").e(" showCheckDeleteDialog lastFragment: ${screen.lastFragment}" )
        // CHECK_LIST replaces the QR screen with a new list built with NONE, so that list's back
        // arrow calls doubleBackPressed instead of restarting the activity.
        when(screen.lastFragment){
            LastScreen.CHECK_LIST -> {
                val fragmentTransaction =
                    screen.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                fragmentTransaction?.replace(
                    R.id.onlineCashFragmentContainer,
                    CashCheckListScreen.getInstance(OnlineCashActivity.FragmentType.NONE.ordinal)
                )
                fragmentTransaction?.addToBackStack(null)
                fragmentTransaction?.commit()
            }

            LastScreen.START_SCREEN ->{
                // Sets the global state to Start and switches any running MainActivity first.
                // SINGLE_TOP with CLEAR_TOP then brings that existing activity forward and closes
                // those above it, instead of creating a new one.
                GlobalData.changeAppState = AppState.Start
                MainActivity.instance?.setFragment(AppState.Start)
                val intent = Intent(screen.lifecycleActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                screen.startActivity(intent)
            }

            else -> {
                // Any other origin just closes the dialog and goes back one step.
                di?.dismiss()
                screen.lifecycleActivity?.onBackPressed()}
        }
    }
}
