package cards.baranka.presentation.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import cards.baranka.JumpApplication
import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackClientInfo
import cards.baranka.data.callbacks.ICallbackGetAppPages
import cards.baranka.data.dataModels.ApiResponseClientInfo
import cards.baranka.data.dataModels.ApiResponseGetAppPages
import cards.baranka.data.local.AppPage
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.utils.AppState
import cards.baranka.presentation.screens.taxi.TaxiScreen
import cards.baranka.presentation.screens.turbo.GasStationTurboScreen
import cards.baranka.data.GlobalData
import android.view.View
import android.view.ViewGroup
import cards.baranka.presentation.screens.marketplace.offersscreen.MarketplaceOffersScreen
import org.greenrobot.eventbus.EventBus
import cards.baranka.data.server.TaxiApi
import cards.baranka.presentation.screens.delivery.orderslist.DeliveryOrdersListScreen
import cards.baranka.presentation.screens.RequisitesScreen
import cards.baranka.presentation.screens.main.MainScreen
import timber.log.Timber

/**
 * The main host of the legacy program: section screens go into main_fragment_layout, the side
 * menu (drawer) lists the server's pages (UserInfo.appPages, asked for at start) and ends with
 * logout. The client's data (GetBClientInfo) is asked for before the first screen shows. Screens
 * reach the running instance through [instance], and hand it the outcome handlers of the location
 * permission (request code 21) and location settings (request code 6) requests they start.
 */
class MainActivity : AppCompatActivity() {

    /** The card the user picked on the main screen; money requests are made for it. */
    private var selectedCardId: String? = null

    private var onSuccessLocationSettings: (() -> Unit)? = null
    private var onFailureLocationSettings: (() -> Unit)? = null
    private var onSuccessGeolocationPermission: (() -> Unit)? = null
    private var onLocationPermissionForeverDenied: (() -> Unit)? = null

    /** The taxi section: not a fragment but a view put over main_fragment_layout; it hears orders and fixes (EventBus). */
    private var taxi: TaxiScreen? = null
    private var gasStation: GasStationTurboScreen? = null
    val taxiScreen: TaxiScreen
        get() = taxi ?: TaxiScreen(this).also {
            taxi = it
            it.init(findViewById(R.id.main_fragment_layout))
            EventBus.getDefault().register(it)
        }
    /** The pages the side menu lists, in its order (logout follows them). */
    private var menuPages: List<ApiResponseGetAppPages.Page> = emptyList()
    /** The first screen is due but the state was saved when the client's data came; it shows at resume. */
    private var pendingStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_legacy)
        instance = this
        val menu = findViewById<ListView>(R.id.side_menu)
        menu.setOnItemClickListener { _, _, position, _ ->
            if (position < menuPages.size) openPage(menuPages[position]) else logout()
        }
        showMenu(UserInfo.appPages)
        loadAppPages()
        if (savedInstanceState == null) loadClientInfo {
            if (!isDestroyed) {
                if (supportFragmentManager.isStateSaved) pendingStart = true else setFragment(AppState.Start)
            }
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        if (pendingStart) {
            pendingStart = false
            setFragment(AppState.Start)
        }
    }

    override fun onDestroy() {
        taxi?.let { EventBus.getDefault().unregister(it) }
        gasStation?.let { EventBus.getDefault().unregister(it) }
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun loadClientInfo(then: () -> Unit) {
        TaxiApi.getClientInfo(UserInfo.phone, DeviceInfo.deviceId, object : ICallbackClientInfo {
            override fun Success(clientInfo: ApiResponseClientInfo.ClientInfo) {
                UserInfo.clientInfo = clientInfo
                then()
            }

            override fun fail(error: String) {
                Timber.tag("MainActivity").e("getClientInfo fail $error")
                then()
            }

            override fun error(throwable: Throwable) {
                Timber.tag("MainActivity").e("getClientInfo error $throwable")
                then()
            }
        })
    }

    private fun loadAppPages() {
        TaxiApi.getAppPages(0.0, 0.0, object : ICallbackGetAppPages {
            override fun Success(pages: ApiResponseGetAppPages.Pages) {
                UserInfo.appPages = pages
                showMenu(pages)
            }

            override fun fail(error: String) {
                Timber.tag("MainActivity").e("getAppPages fail $error")
            }

            override fun error(throwable: Throwable) {
                Timber.tag("MainActivity").e("getAppPages error $throwable")
            }
        })
    }

    private fun showMenu(pages: ApiResponseGetAppPages.Pages?) {
        menuPages = pages?.pages.orEmpty()
        val titles = menuPages.map { it.title.orEmpty() } + getString(R.string.side_menu_logout)
        findViewById<ListView>(R.id.side_menu).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
    }

    /**
     * Opens a side menu page: the balances (and the start page, which has no screen of its own)
     * show the main screen; the referral pages, requisites, cash register, taxi, delivery,
     * marketplace and gas stations their screens; another page with a link shows it as a web page. Pages whose screens
     * are not in the build yet only close the menu.
     */
    private fun openPage(page: ApiResponseGetAppPages.Page) {
        val url = page.data?.url
        when (AppPage.getAppPageByType(page.type, page.analyticsId)) {
            AppPage.DASHBOARD, AppPage.BALANCES -> setFragment(AppState.Main)
            AppPage.REFER_FRIEND -> open(ReferralActivity::class.java)
            AppPage.REFERAL_BONUSES -> open(ReferralProgramActivity::class.java)
            AppPage.REQUISITES -> showSection(RequisitesScreen())
            AppPage.CASHBOX -> open(OnlineCashActivity::class.java)
            AppPage.TAXIMETER -> setFragment(AppState.Taxi)
            AppPage.DELIVERY -> setFragment(AppState.Delivery)
            AppPage.MARKETPLACE -> showSection(MarketplaceOffersScreen.getInstance())
            AppPage.GAS_STATION -> showGasStations()
            else -> {
                closeNavDrawer()
                if (!url.isNullOrEmpty()) {
                    startActivity(Intent(this, ReferalActivity::class.java).putExtra(ReferalActivity.LOADING_URL, url))
                }
            }
        }
    }

    private fun open(activity: Class<out Activity>) {
        closeNavDrawer()
        startActivity(Intent(this, activity))
    }

    /** Ends the session: the server forgets the device, the phone and PIN are cleared, the first screen shows. */
    private fun logout() {
        closeNavDrawer()
        TaxiApi.userLogout()
        UserInfo.setPhone(null)
        JumpApplication.instance.pinkMan.removePin()
        startActivity(Intent(this, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /**
     * Shows the screen of [state] in main_fragment_layout and closes the side menu: Start and Main
     * the balances (MainScreen; the start page's own screen is not in the first commit), Delivery
     * the delivery orders; Taxi shows the taxi section over them.
     */
    fun setFragment(state: AppState) {
        closeNavDrawer()
        if (state == AppState.Taxi) return taxiScreen.show()
        taxi?.hide()
        hideGasStations()
        val screen: Fragment = when (state) {
            AppState.Start, AppState.Main -> MainScreen().apply {
                openScreen = intent.getStringExtra("openScreen")
                // The online switch (shown when the server lets the driver take orders) drives the taxi section.
                if (UserInfo.clientInfo?.showOrders == "1") taxiScreen = this@MainActivity.taxiScreen
            }
            AppState.Delivery -> DeliveryOrdersListScreen.getInstance()
            AppState.Taxi -> null
        } ?: return
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment_layout, screen).commit()
    }

    /** A section with no AppState of its own (the marketplace) in main_fragment_layout. */
    private fun showSection(screen: Fragment) {
        closeNavDrawer()
        taxi?.hide()
        hideGasStations()
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment_layout, screen).commit()
    }

    /** The refuel section: the stations' map put over main_fragment_layout, at the refuel order's state. */
    private fun showGasStations() {
        closeNavDrawer()
        taxi?.hide()
        val screen = gasStation ?: GasStationTurboScreen(this).also {
            gasStation = it
            it.init(findViewById(R.id.main_fragment_layout))
        }
        screen.show(GlobalData.refuelState)
    }

    private fun hideGasStations() {
        val container = findViewById<ViewGroup>(R.id.main_fragment_layout)
        container.findViewById<View>(R.id.gas_station_screen)?.let { container.removeView(it) }
    }

    fun openNavDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START)
    }

    private fun closeNavDrawer() {
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START, false)
    }

    fun getSelectedCardId(): String? = selectedCardId

    fun setSelectedCardId(id: String?) {
        selectedCardId = id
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
        // No results: the request was cut short (a second one took its place), which is no answer yet.
        if (requestCode != LOCATION_PERMISSION_REQUEST || grantResults.isEmpty()) return
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) onSuccessGeolocationPermission?.invoke()
        else onLocationPermissionForeverDenied?.invoke()
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST = 21
        private const val LOCATION_SETTINGS_REQUEST = 6

        /** The running main screen, if any. */
        var instance: MainActivity? = null

        /** The card the main screen's carousel starts at. */
        var currentCardsIndexInStartScreen = 0

        /**
         * Run every 10 minutes by the main screen: a stored taxi order that is no longer active
         * (finished or cancelled) is forgotten.
         */
        @JvmStatic
        fun confirmOldActiveOrders(context: Context?) {
            val order = UserInfo.activerOrder ?: return
            if (!order.state.active) UserInfo.activerOrder = null
        }
    }
}
