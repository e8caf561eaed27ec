package cards.baranka.presentation.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import cards.baranka.R
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.utils.AppState
import cards.baranka.presentation.screens.taxi.TaxiScreen
import org.greenrobot.eventbus.EventBus
import cards.baranka.presentation.screens.delivery.orderslist.DeliveryOrdersListScreen

/**
 * The main host of the legacy program: section screens go into main_fragment_layout, the side
 * menu (drawer) lists the server's pages (UserInfo.appPages). Screens reach the running instance
 * through [instance], and hand it the outcome handlers of the location permission (request code 21)
 * and location settings (request code 6) requests they start.
 */
class MainActivity : AppCompatActivity() {

    /** The card the user picked on the main screen; money requests are made for it. */
    var selectedCardId: String? = null

    private var onSuccessLocationSettings: (() -> Unit)? = null
    private var onFailureLocationSettings: (() -> Unit)? = null
    private var onSuccessGeolocationPermission: (() -> Unit)? = null
    private var onLocationPermissionForeverDenied: (() -> Unit)? = null

    /** The taxi section: not a fragment but a view put over main_fragment_layout; it hears orders and fixes (EventBus). */
    private var taxi: TaxiScreen? = null
    val taxiScreen: TaxiScreen
        get() = taxi ?: TaxiScreen(this).also {
            taxi = it
            it.init(findViewById(R.id.main_fragment_layout))
            EventBus.getDefault().register(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_legacy)
        instance = this
        val titles = UserInfo.appPages?.pages.orEmpty().map { it.title.orEmpty() }
        findViewById<ListView>(R.id.side_menu).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
        if (savedInstanceState == null) setFragment(AppState.Start)
    }

    override fun onDestroy() {
        taxi?.let { EventBus.getDefault().unregister(it) }
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * Shows the screen of [state] in main_fragment_layout and closes the side menu. None of the
     * section screens builds yet (Start: StartScreen, Main: MainScreen, Taxi: TaxiScreen,
     * Delivery: DeliveryOrdersListScreen), so for now no state puts a screen there.
     */
    fun setFragment(state: AppState) {
        closeNavDrawer()
        if (state == AppState.Taxi) return taxiScreen.show()
        taxi?.hide()
        val screen: Fragment = when (state) {
            AppState.Delivery -> DeliveryOrdersListScreen.getInstance()
            AppState.Start, AppState.Main, AppState.Taxi -> null
        } ?: return
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment_layout, screen).commit()
    }

    fun openNavDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START)
    }

    private fun closeNavDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START, false)
    }

    fun setOnSuccessLocationSettings(callback: () -> Unit) {
        onSuccessLocationSettings = callback
    }

    fun setOnFailureLocationSettings(callback: () -> Unit) {
        onFailureLocationSettings = callback
    }

    fun setOnSuccessGeolocationPermission(callback: () -> Unit) {
        onSuccessGeolocationPermission = callback
    }

    fun setOnLocationPermissionForeverDenied(callback: () -> Unit) {
        onLocationPermissionForeverDenied = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != LOCATION_SETTINGS_REQUEST) return
        if (resultCode == Activity.RESULT_OK) onSuccessLocationSettings?.invoke() else onFailureLocationSettings?.invoke()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != LOCATION_PERMISSION_REQUEST) return
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) onSuccessGeolocationPermission?.invoke()
        else onLocationPermissionForeverDenied?.invoke()
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST = 21
        private const val LOCATION_SETTINGS_REQUEST = 6

        /** The running main screen, if any. */
        var instance: MainActivity? = null
    }
}
