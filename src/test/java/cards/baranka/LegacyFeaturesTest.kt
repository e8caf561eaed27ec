/*
 * Drives the legacy MainActivity under Robolectric against a StandInServer that serves files from
 * a temporary folder. Each test writes the JSON answers it needs, starts the server, and puts its
 * address in the backend.url property. It then opens a section by clicking its title in the side
 * menu and checks the views and the requests logged to requests.jsonl. fix() feeds a location
 * through the shadow LocationManager. settle() advances the main looper and also gives real
 * threads time to finish network work. UserInfo and GlobalData are static state that outlives a
 * test, so they are reset before each test, and Koin is stopped after it.
 */
package cards.baranka

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.data.GlobalData
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.screens.delivery.orderdetails.DeliveryOrderDetailsScreen
import cards.baranka.presentation.screens.delivery.orderslist.DeliveryOrdersListScreen
import cards.baranka.presentation.screens.delivery.troublereport.DeliveryTroubleReportScreen
import cards.baranka.presentation.screens.marketplace.barcode.MarketplaceBarcodeScreen
import cards.baranka.presentation.screens.marketplace.offerdetails.MarketplaceOfferDetailScreen
import cards.baranka.presentation.screens.marketplace.offersscreen.MarketplaceOffersScreen
import cards.baranka.presentation.services.OrderPushService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The legacy program's delivery, marketplace and taxi sections, opened from its side menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JumpApplication::class)
class LegacyFeaturesTest {
    private val app get() = ApplicationProvider.getApplicationContext<JumpApplication>()

    /**
     * Each test gets an empty folder that is deleted afterwards, so one test's answer files and
     * request log never reach the next test.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * Null until backend() starts it; tearDown uses a safe call, so a test that fails before
     * backend() still tears down.
     */
    private var server: StandInServer? = null

    @Before fun driverWithLocation() {
        // The Android build starts WorkManager from its merged manifest (androidx.startup); Robolectric runs no such provider.
        runCatching { androidx.work.WorkManager.getInstance(app) }
            .onFailure { androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build()) }
        // UserInfo keeps its values between tests. Resetting phone, customer id, current delivery
        // order and active taxi order here stops, for example, the reject test's "7" from leaking
        // into the next test.
        UserInfo.setPhone("79123456789")
        UserInfo.customerId = "77"
        UserInfo.currentDeliveryOrder = ""
        UserInfo.activerOrder = null
        // Starts false in every test, whatever an earlier test left it at.
        GlobalData.havePermissionLocation = false
        // Location is granted by default. The tests that need a denial call denyPermissions in
        // their own bodies, which run after this setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        // Both providers are enabled so the app finds location available whichever of the two it
        // asks for.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /**
     * The order matters. Clearing backend.url first means nothing reads this test's server address
     * after it shuts down. Koin is stopped because the next test's application starts Koin again,
     * and Koin refuses to start twice.
     */
    @After fun tearDown() {
        System.clearProperty("backend.url")
        server?.shutdown()
        stopKoin()
    }

    /**
     * Writes every answer file, then starts the server. Files are written in list order, so the
     * two default answers appended at the end overwrite any same-named file from the caller. For
     * getAppPages this changes nothing, since pages already holds the caller's version if there is
     * one. GetBClientInfo cannot be changed through this function, which is why the showOrders "0"
     * test calls answer() after it.
     */
    private fun backend(vararg answers: Pair<String, String>) {
        // The default menu has the three titles the delivery, marketplace and taxi tests click.
        val pages = answers.firstOrNull { it.first == "get/getAppPages.json" }?.second ?: """{"result":true,"response":{"pages":[
            {"type":"DELIVERY","title":"Доставка"},{"type":"MARKETPLACE","title":"Кэшбэк"},{"type":"TAXIMETER","title":"Такси"}]}}"""
        val all = answers.toList() + listOf(
            "post/GetBClientInfo.json" to """{"result":"true","response":{"showOrders":"1","firstName":"Иван","lastName":"Петров","startUrl":""}}""",
            "get/getAppPages.json" to pages,
        )
        // Paths carry subfolders such as get/v2/taxi/delivery, so the parent folders are made
        // before each write.
        for ((path, body) in all) File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(body)
        // Runs before any activity is launched, because every test calls backend() before
        // openFromMenu.
        server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
    }

    /**
     * Overwrites one answer in the server's folder. Tests call it after backend() to change what
     * later requests get.
     */
    private fun answer(path: String, body: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(body)

    /**
     * Gives an empty list when nothing has been logged yet. Each line is one JSON object, read by
     * the tests for its method, path, query and body.
     */
    private fun requests(): List<JSONObject> =
        File(backendFolder.root, "requests.jsonl").takeIf { it.exists() }?.readLines()?.map { JSONObject(it) }.orEmpty()

    /**
     * Each round moves the main looper's clock 300 ms and runs whatever is due, then sleeps 40 ms
     * of real time so background threads can post their results. The default 12 rounds give 3.6 s
     * of looper time and about 0.5 s of wall time.
     */
    private fun settle(times: Int = 12) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Thread.sleep(40)
    }

    /** The device reports where it is (the fix the screens wait for). */
    private fun fix(latitude: Double = 55.7558, longitude: Double = 37.6173) {
        // The fix is simulated on the GPS provider. Its time is set to now because a newly built
        // Location otherwise carries time 0.
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        // Four rounds, 1.2 s of looper time, for listeners to receive the fix and react.
        settle(4)
    }

    /** The main screen with the server's side menu, the page of that title chosen. */
    private fun openFromMenu(title: String): ActivityScenario<MainActivity> {
        // The first settle lets the server's page list arrive and fill the side menu before it is
        // searched.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
        scenario.onActivity { a ->
            val menu = a.findViewById<ListView>(R.id.side_menu)
            // The adapter's items are compared to the title with ==, so each item must be the
            // title string itself. A title not in the menu throws NoSuchElementException.
            val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == title }
            // The view is passed as null because only the position and id reach the menu's click
            // listener.
            menu.performItemClick(null, position, position.toLong())
        }
        settle(4)
        return scenario
    }

    /**
     * The fragment currently in the main container. Tests cast it to the screen they expect, so a
     * different screen fails with ClassCastException.
     */
    private fun MainActivity.section() = supportFragmentManager.findFragmentById(R.id.main_fragment_layout)

    private fun RecyclerView.rowTexts(): List<String> {
        // Robolectric performs no real layout pass, so the list is measured and laid out at an
        // exact 1080×1920. That makes it bind and attach the rows that fit. Only attached children
        // are read, so rows below that height are not returned.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Each row's texts are joined with " | " in view order, giving name, address and cashback
        // for the marketplace row.
        return (0 until childCount).map { row -> texts(getChildAt(row)).joinToString(" | ") }
    }

    /**
     * Walks the view tree depth first and keeps the text of every TextView, which includes Buttons
     * and EditTexts. Images and other plain views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only id, type, street and phone vary; house is always "1". That is why the list rows show a
     * street followed by ", 1".
     */
    private fun address(id: Int, type: String, street: String, phone: String) = """{"id":$id,"type":"$type","comment":null,
        "address":{"city":"Москва","comment":null,"coordinates":{"lat":55.76,"lon":37.62},"flat":"","house":"1","street":"$street"},
        "contacts":{"name":"Пётр","phone":"$phone"},"created_at":"","declared_cost":{"currency":{"code":"RUB","symbol":"₽"},"value":"0"},
        "history":[],"status":{"title":"","value":"new"},"updated_at":""}"""

    /**
     * Order 7 with a sender address 1 and a recipient address 2, costing 350. Passing null for
     * current writes a JSON null, which is used for an order not yet taken. The accept answer uses
     * 1.
     */
    private fun order(status: String, current: Int?) = """{"id":7,"status":{"value":"$status","title":""},
        "addresses":[${address(1, "sender", "Тверская", "79990001122")},${address(2, "recipient", "Арбат", "79990003344")}],
        "pickup_date":"now","cost":{"currency":{"code":"RUB","symbol":"₽"},"value":"350"},"next_address":1,"current_address":$current}"""

    /** The stand-in answers by path only: once the first page is in, the next one asked for is empty. */
    private fun lastPage() = answer("get/v2/taxi/delivery/orders.json", """{"items":[],"meta":{"total":1}}""")

    /**
     * One order in "finding" state with no current address, and a total of 1.
     */
    private val ordersNearby = "get/v2/taxi/delivery/orders.json" to """{"items":[${order("finding", null)}],"meta":{"total":1}}"""

    @Test fun theDeliveryPageListsTheOrdersNearTheDriver() {
        backend(ordersNearby)
        openFromMenu("Доставка").use { s ->
            fix()
            settle()
            // Called only after the first page has arrived. Writing it earlier would empty the
            // first page too, because the server answers by path alone.
            lastPage()
            s.onActivity { a ->
                val list = a.section() as DeliveryOrdersListScreen
                // The list lives somewhere inside the paginal view, so it is searched for rather
                // than looked up by id.
                val rows = list.requireView().findViewById<View>(R.id.paginalRenderViewDelivery).let { findRecycler(it) }.rowTexts()
                assertEquals(1, rows.size)
                // The single row must show both streets with their house number and the cost with
                // its currency symbol.
                assertTrue(rows[0], rows[0].contains("Тверская, 1") && rows[0].contains("Арбат, 1") && rows[0].contains("350 ₽"))
            }
        }
        // Checked after the scenario closes. first fails the test when no request to the orders
        // path, with its trailing slash, was logged.
        val query = requests().first { it.getString("path") == "/v2/taxi/delivery/orders/" }
        assertNotNull(query)
    }

    @Test fun aRefusalThatIsNotJsonEndsTheDeliveryListsLoading() {
        // Only a ".400" answer file with a plain-text body is written for the orders path, and the
        // test expects loading to end anyway.
        backend("get/v2/taxi/delivery/orders.400.json" to "Bad Request")
        openFromMenu("Доставка").use { s ->
            fix()
            settle()
            s.onActivity { a ->
                val page = (a.section() as DeliveryOrdersListScreen).requireView().findViewById<android.view.ViewGroup>(R.id.paginalRenderViewDelivery)
                // Only direct children of the paginal view are checked, and none may be a visible
                // ProgressBar.
                assertTrue((0 until page.childCount).map(page::getChildAt).none { it is android.widget.ProgressBar && it.visibility == View.VISIBLE })
            }
        }
    }

    /**
     * Searches depth first. A leaf that is not a ViewGroup throws ClassCastException, which
     * runCatching turns into null. When no list is found at all, firstNotNullOf throws
     * NoSuchElementException.
     */
    private fun findRecycler(view: View): RecyclerView =
        if (view is RecyclerView) view else (0 until (view as android.view.ViewGroup).childCount).firstNotNullOf { runCatching { findRecycler(view.getChildAt(it)) }.getOrNull() }

    /** The delivery list, then its first order opened. */
    private fun openFirstOrder(s: ActivityScenario<MainActivity>) {
        fix()
        settle()
        // Same ordering as in the list test: the empty next page is written only after the first
        // page is in.
        lastPage()
        s.onActivity { a ->
            val list = a.section() as DeliveryOrdersListScreen
            val recycler = findRecycler(list.requireView().findViewById(R.id.paginalRenderViewDelivery))
            // Called only for its layout, so that row 0 exists as a child to click.
            recycler.rowTexts()
            recycler.getChildAt(0).performClick()
        }
        settle()
    }

    @Test fun aDriverTakesADeliveryOrder() {
        backend(
            ordersNearby,
            "get/v2/taxi/delivery/orders/7.json" to """{"item":${order("finding", null)}}""",
            "patch/v2/taxi/delivery/orders/7/accept.json" to """{"item":${order("assigned", 1)}}""",
        )
        openFromMenu("Доставка").use { s ->
            openFirstOrder(s)
            s.onActivity { a ->
                val details = a.section() as DeliveryOrderDetailsScreen
                val take = details.requireView().findViewById<Button>(R.id.deliveryBigBtn)
                // The button's text is the accept string formatted with the cost value and the
                // currency symbol from the order JSON.
                assertEquals(a.getString(R.string.delivery_accept_order, "350", "₽"), take.text.toString())
                take.performClick()
            }
            settle()
            s.onActivity { a ->
                val details = a.section() as DeliveryOrderDetailsScreen
                // After the PATCH answer arrives, the header switches to the taken-order title.
                assertEquals(a.getString(R.string.take_order_header), details.requireView().findViewById<TextView>(R.id.detailsHeader).text.toString())
            }
        }
        assertTrue(requests().any { it.getString("method") == "PATCH" && it.getString("path") == "/v2/taxi/delivery/orders/7/accept" })
        // The accepted order's id is stored as a string.
        assertEquals("7", UserInfo.currentDeliveryOrder)
    }

    @Test fun aDriverReportsATroubleAndTheOrderIsRejected() {
        backend(
            ordersNearby,
            "get/v2/taxi/delivery/orders/7.json" to """{"item":${order("assigned", 1)}}""",
            "patch/v2/taxi/delivery/orders/7/reject.json" to """{}""",
        )
        // Set before opening, to match the "assigned" order that the details answer returns.
        UserInfo.currentDeliveryOrder = "7"
        openFromMenu("Доставка").use { s ->
            openFirstOrder(s)
            s.onActivity { a ->
                val details = a.section() as DeliveryOrderDetailsScreen
                val rows = details.requireView().findViewById<android.view.ViewGroup>(R.id.detailsContainer)
                // address, phone, trouble report
                rows.getChildAt(2).performClick()
            }
            settle()
            s.onActivity { a ->
                val report = a.section() as DeliveryTroubleReportScreen
                // The no-answer reason; its label is checked before it is chosen and sent.
                val reason = report.requireView().findViewById<RadioButton>(R.id.noAnswerRb)
                assertEquals(a.getString(R.string.sender_dont_answer), reason.text.toString())
                reason.performClick()
                report.requireView().findViewById<Button>(R.id.deliveryTroubleBtn).performClick()
            }
            settle()
            // After a rejection the section goes back to the orders list.
            s.onActivity { a -> assertTrue(a.section() is DeliveryOrdersListScreen) }
        }
        val reject = requests().first { it.getString("path") == "/v2/taxi/delivery/orders/7/reject" }
        assertEquals("PATCH", reject.getString("method"))
        // The PATCH body must carry a reason, and the stored current order must be cleared to "".
        assertTrue(reject.getString("body"), reject.getString("body").contains("reason"))
        assertEquals("", UserInfo.currentDeliveryOrder)
    }

    /**
     * One category, id 5, on a single page. The offers path below uses that id.
     */
    private val categories = "get/1.0/marketplace/categories.json" to """{"items":[{"id":5,"name":"Кафе","icon":{"normal":"","active":""}}],
        "meta":{"total":1,"from":"1","to":"1","perPage":10,"currentPage":1,"lastPage":1},
        "links":{"path":"","firstPageUrl":"","lastPageUrl":"","nextPageUrl":"","prevPageUrl":""}}"""
    /**
     * Offer 11 with 5% cashback and a balance of 120. The details and barcode tests check these
     * values.
     */
    private val offer = """{"id":11,"name":"Кофейня","description":"Кофе с собой","cashbackPercent":5,"cashbackBalance":120,
        "location":{"address":"Тверская, 3","coordinates":{"lat":55.76,"lon":37.61},"city":{"id":1,"name":"Москва"},"distance":"300"},
        "contacts":{"email":"cafe@example.org","phone":"79990005566"},"branchPromoText":"Скидка","branchDescription":""}"""
    private val offers = "get/1.0/marketplace/categories/5/offers.json" to """{"items":[$offer],
        "meta":{"total":1,"from":"1","to":"1","perPage":10,"currentPage":1,"lastPage":1},
        "links":{"path":"","firstPageUrl":"","lastPageUrl":"","nextPageUrl":"","prevPageUrl":""}}"""

    /** The marketplace page: its categories as tabs, each a list of offers near the driver. */
    private fun openMarketplace(): ActivityScenario<MainActivity> = openFromMenu("Кэшбэк").also { s ->
        settle()
        // The fix is given only after the marketplace screen exists, so the offers load for the
        // driver's position.
        fix()
        settle()
    }

    private fun MainActivity.offersList(): RecyclerView {
        val screen = section() as MarketplaceOffersScreen
        // Each category has one child fragment page. With one category, the first page holds the
        // offers list.
        val page = screen.childFragmentManager.fragments.first()
        return findRecycler(page.requireView())
    }

    @Test fun theMarketplaceShowsTheCategoriesOffersNearTheDriver() {
        backend(categories, offers)
        openMarketplace().use { s ->
            s.onActivity { a ->
                val screen = a.section() as MarketplaceOffersScreen
                val tabs = screen.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
                assertEquals(View.VISIBLE, tabs.visibility)
                // The tab's name sits in its custom view, not in the tab's own text.
                assertEquals("Кафе", tabs.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tabNameTv)?.text.toString())
                val rows = a.offersList().rowTexts()
                // Exactly one row: name, address and "Кэшбэк" with the 5 percent.
                assertEquals(listOf("Кофейня | Тверская, 3 | Кэшбэк 5%"), rows)
            }
        }
        val query = requests().first { it.getString("path") == "/1.0/marketplace/categories/5/offers" }
        assertNotNull(query)
    }

    @Test fun anOfferOpensWithItsDetails() {
        backend(categories, offers, "get/1.0/marketplace/offers/11.json" to """{"item":$offer}""")
        openMarketplace().use { s ->
            s.onActivity { a -> a.offersList().apply { rowTexts() }.getChildAt(0).performClick() }
            settle()
            s.onActivity { a ->
                val details = a.section() as MarketplaceOfferDetailScreen
                val v = details.requireView()
                assertEquals("Кофейня", v.findViewById<TextView>(R.id.nameTV).text.toString())
                // The balance string is formatted with 120, the offer's cashbackBalance.
                assertEquals(a.getString(R.string.current_account_state, 120), v.findViewById<TextView>(R.id.accountCashTv).text.toString())
                assertEquals("79990005566", v.findViewById<TextView>(R.id.phoneTv).text.toString())
            }
        }
    }

    @Test fun theCashbackKeyShowsAsABarcode() {
        backend(
            categories, offers, "get/1.0/marketplace/offers/11.json" to """{"item":$offer}""",
            "get/1.0/marketplace/offers/11/user.json" to """{"item":{"id":3,"firstName":"Иван","middleName":"","lastName":"Петров",
                "cashback":{"key":"CB-123456","balance":120,"percent":5},"referral":{"ownRevenue":0},"contacts":{"email":"","phone":""},"createdAt":""}}""",
        )
        openMarketplace().use { s ->
            s.onActivity { a -> a.offersList().apply { rowTexts() }.getChildAt(0).performClick() }
            settle()
            s.onActivity { a -> (a.section() as MarketplaceOfferDetailScreen).requireView().findViewById<View>(R.id.proceedBtn).performClick() }
            settle()
            s.onActivity { a ->
                val barcode = a.section() as MarketplaceBarcodeScreen
                assertEquals("CB-123456", barcode.requireView().findViewById<TextView>(R.id.keyTv).text.toString())
                // The window's brightness is raised to 1f, the maximum, while the barcode is on
                // screen.
                assertEquals(1f, a.window.attributes.screenBrightness)
            }
        }
    }

    @Test fun aTaxiDriverAcceptsAnIncomingOrder() {
        // The state update answers with a null response, and the test checks only that the request
        // was made.
        backend("get/updateClientOrderState.json" to """{"result":true,"response":null}""")
        openFromMenu("Такси").use { s ->
            s.onActivity { a ->
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.taxi_screen_map_view).visibility)
            }
            // The order comes as a push, on the push host's thread; its 30 s to accept run on the clock (frames don't move it).
            org.robolectric.shadows.ShadowChoreographer.setPaused(true)
            // ID, FIX_PRICE, CLIENT_NUMBER and the FROM and TO JSON strings make up the order the
            // service reads.
            val push = RemoteMessage.Builder(app.packageName).addData("ID", "42").addData("FIX_PRICE", "350").addData("CLIENT_NUMBER", "79990001122")
                .addData("FROM", """{"ADDRESS":"Тверская, 1","LAT":55.76,"LON":37.61}""").addData("TO", """{"ADDRESS":"Арбат, 2","LAT":55.75,"LON":37.59}""").build()
            // onMessageReceived runs on its own thread and join waits for it. The idle() that
            // follows then runs what it posted to the main looper.
            kotlin.concurrent.thread { OrderPushService().onMessageReceived(push) }.join()
            shadowOf(Looper.getMainLooper()).idle()
            s.onActivity { a ->
                assertTrue(a.findViewById<TextView>(R.id.active_order_accept_text_view).text.toString().startsWith("ПРИНЯТЬ ЗА 350"))
                a.findViewById<Button>(R.id.active_order_accept_button).performClick()
            }
            settle()
            s.onActivity { a ->
                assertEquals("В пути", a.findViewById<TextView>(R.id.taxi_screen_title_text_view).text.toString())
                // Once accepted, the title shows the driver en route and the next-status button
                // offers the to-client step.
                assertEquals(a.getString(R.string.taxi_status_to_client), a.findViewById<Button>(R.id.active_order_next_status_button).text.toString())
            }
        }
        val update = requests().first { it.getString("path") == "/updateClientOrderState" }
        assertNotNull(update)
        // The active order's id is the push's ID, parsed as a Long.
        assertEquals(42L, UserInfo.activerOrder?.id)
    }

    @Test fun aNextOrderShowsNoneOfTheLastOrdersPhonesAndComments() {
        backend()
        openFromMenu("Такси").use { s ->
            org.robolectric.shadows.ShadowChoreographer.setPaused(true)
            // Every push carries ID, price, FROM and TO. Extra pairs are added after these, so the
            // second push can leave out all phones and comments.
            fun push(id: String, vararg data: Pair<String, String>) {
                val push = RemoteMessage.Builder(app.packageName).addData("ID", id).addData("FIX_PRICE", "350")
                    .addData("FROM", """{"ADDRESS":"Тверская, 1","LAT":55.76,"LON":37.61}""").addData("TO", """{"ADDRESS":"Арбат, 2","LAT":55.75,"LON":37.59}""")
                    .apply { data.forEach { (key, value) -> addData(key, value) } }.build()
                kotlin.concurrent.thread { OrderPushService().onMessageReceived(push) }.join()
                settle(2)
            }
            val parts = listOf(R.id.order_recipient_phone, R.id.order_sender_phone, R.id.order_address_from_comment, R.id.order_address_to_comment)
            // The first order has both phones and both comments, so all four views are shown.
            push("42", "RECIPIENT_PHONE" to "79990001122", "CLIENT_NUMBER" to "79990003344", "COMMENT_FROM" to "У подъезда", "COMMENT_TO" to "Во двор")
            s.onActivity { a -> parts.forEach { assertEquals(View.VISIBLE, a.findViewById<View>(it).visibility) } }
            push("43")
            // The second order has none of them, so all four must be GONE rather than still
            // showing the first order's values.
            s.onActivity { a -> parts.forEach { assertEquals(View.GONE, a.findViewById<View>(it).visibility) } }
        }
    }

    @Test fun theTaxiScreenOpensWhereTheDriverIs() {
        backend()
        // Without the online switch on the main screen, the taxi section is first made when it is opened.
        answer("post/GetBClientInfo.json", """{"result":"true","response":{"showOrders":"0","firstName":"Иван","lastName":"Петров","startUrl":""}}""")
        // The fix comes before the section is opened, so a location already exists when the taxi
        // section is first made.
        fix()
        openFromMenu("Такси").use { s ->
            settle()
            s.onActivity { a -> assertEquals(View.VISIBLE, a.findViewById<View>(R.id.taxi_screen_map_view).visibility) }
        }
    }

    @Test fun aTaxiDriverGoesOnlineOnceTheLocationIsAllowed() {
        backend("get/updateBDriverState.json" to """{"result":true}""")
        // Revokes only fine location, after setup granted both.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openFromMenu("Такси").use { s ->
            s.onActivity { a -> a.findViewById<android.widget.CompoundButton>(R.id.is_working_switch).isChecked = true }
            settle(2)
            // With the permission missing, turning the switch on must not yet send a driver state
            // update.
            assertTrue(requests().none { it.getString("path") == "/updateBDriverState" })
            s.onActivity { a ->
                // The system's dialog: the driver allows the location (request 21).
                val request = shadowOf(a).lastRequestedPermission
                // The code the activity used for its location request; the refuel test sees the
                // same code.
                assertEquals(21, request.requestCode)
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                // Robolectric shows no system dialog, so the grant and the result callback are
                // both made by hand.
                a.onRequestPermissionsResult(21, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
            }
            fix()
            settle()
            s.onActivity { a ->
                assertEquals(a.getString(cards.baranka.data.local.IsWorking.ONLINE.stringId), a.findViewById<TextView>(R.id.is_working_switch_text_view).text.toString())
                assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing != true)
            }
        }
        // The update must go out with stateId=1 in its query.
        assertTrue(requests().any { it.getString("path") == "/updateBDriverState" && it.getString("query").contains("stateId=1") })
    }

    private val station = "get/gasstation/gasstations.json" to """{"result":true,"response":{"items":[
        {"id":9,"name":"АЗС №9","brand":"Лукойл","address":"Ленинградский пр., 1","latitude":55.78,"longitude":37.6,"discount_percent":3}]}}"""
    /**
     * A menu with only the refuel page.
     */
    private val refuelPage = "get/getAppPages.json" to """{"result":true,"response":{"pages":[{"type":"GAS_STATION","title":"Заправка"}]}}"""

    @Test fun theRefuelMapGoesToTheDriversFix() {
        // refuels is declared further down. Property initializers all run when the test class is
        // built, so it is already set here.
        backend(refuelPage, station, refuels)
        // The fix comes first, so the station query is made at that point.
        fix(55.7, 37.5)
        openFromMenu("Заправка").use { settle() }
        val asked = requests().filter { it.getString("path") == "/gasstation/gasstations" }.map { it.getString("query") }
        // Each value must be followed by "&", so another parameter comes after it. A query with
        // latitude=55.75 would not match "latitude=55.7&".
        assertTrue(asked.toString(), asked.any { "latitude=55.7&" in it && "longitude=37.5&" in it })
    }

    /** The refuel page, station 9 (with those fuels and pumps) opened from its marker. */
    private fun openStation(fuelTypes: String = "[]", pumps: String = "[]"): ActivityScenario<MainActivity> {
        // Station 9's detail answer takes its fuel types and pumps from the arguments. Both
        // default to empty lists.
        backend(refuelPage, station, refuels, "get/gasstation/gasstation.json" to """{"result":true,"response":{"item":{"id":9,"name":"АЗС №9",
            "brand":"Лукойл","address":"","latitude":55.78,"longitude":37.6,"fuel_types":$fuelTypes,"discount_percent":3,"pumps":$pumps}}}""")
        return openFromMenu("Заправка").also { s ->
            settle()
            s.onActivity { a ->
                // The marker of station 9 (its title is the station's id) on the map.
                val map = a.findViewById<android.view.ViewGroup>(R.id.gas_station_map_view)
                (0 until map.childCount).map { map.getChildAt(it) }.single { (it as? TextView)?.text == "9" }.performClick()
            }
            settle()
        }
    }

    @Test fun aStationOpensFromItsMarker() {
        openStation().use { s ->
            s.onActivity { a ->
                assertEquals("Лукойл АЗС №9", a.findViewById<TextView>(R.id.gas_station_info_layout_name).text.toString())
            }
        }
    }

    @Test fun aSumTypedForARefuelStaysTheOrdersSum() {
        // One fuel, id 1, at 47.5 a litre, and one active pump, id 3, serving that fuel.
        openStation("""[{"id":1,"name":"АИ-95","price":47.5,"type":"petrol"}]""", """[{"id":3,"name":"3","active":true,"fuel_types_ids":[1]}]""").use { s ->
            s.onActivity { a -> a.findViewById<View>(R.id.pump_container).performClick() }
            settle()
            s.onActivity { a ->
                a.findViewById<View>(R.id.fuel_info).performClick()
                a.findViewById<View>(R.id.order_configuration).performClick()
            }
            settle()
            s.onActivity { a ->
                // 1000 at 47.50 a litre: the litres shown are rounded, the sum stays as typed.
                val sum = a.findViewById<EditText>(R.id.refuel_order_sum_input)
                sum.requestFocus()
                sum.setText("1000")
                // The stored sum is the typed string "1000" unchanged, even though 1000 / 47.5 ≈
                // 21.05 litres is shown rounded.
                assertEquals("1000", cards.baranka.data.local.RefuelOrder.orderAmount)
            }
        }
    }

    /**
     * One completed refuel, id 501: 30 litres at 50 a litre for 1500, at station 9, pump "3". The
     * banner test swaps its fixed created_at for the current time.
     */
    private val refuels = "get/refuel/refuels.json" to """{"result":true,"response":{"items":[{"id":501,"volume":30,"cost":1500,"cost_per_liter":50,
        "fuel_type":null,"gas_station":{"id":9,"name":"АЗС №9","brand":"Лукойл","address":"Ленинградский пр., 1","latitude":55.78,"longitude":37.6},
        "pump_name":"3","created_at":"2020-01-15T10:15:00.000","status":"completed"}],
        "meta":{"page":1,"total_pages":1,"count":1,"total":1,"per_page":10}}}"""

    @Test fun theRefuelPageShowsTheStationsAroundTheDefaultPointWithoutLocation() {
        backend(
            "get/getAppPages.json" to """{"result":true,"response":{"pages":[{"type":"GAS_STATION","title":"Заправка"}]}}""",
            "get/gasstation/gasstations.json" to """{"result":true,"response":{"items":[
                {"id":9,"name":"АЗС №9","brand":"Лукойл","address":"Ленинградский пр., 1","latitude":55.78,"longitude":37.6,"discount_percent":3}]}}""",
            refuels,
        )
        openFromMenu("Заправка").use { s ->
            settle()
            s.onActivity { a ->
                assertNotNull(a.findViewById<View>(R.id.gas_station_screen))
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.gas_station_map_view).visibility)
            }
        }
        val stations = requests().first { it.getString("path") == "/gasstation/gasstations" }
        // The station list is fetched with a GET.
        assertEquals("GET", stations.getString("method"))
    }

    @Test fun withoutTheLocationTheRefuelPageOffersItAndShowsTheMapOnceAllowed() {
        backend(refuelPage, station, refuels)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openFromMenu("Заправка").use { s ->
            settle()
            s.onActivity { a ->
                assertEquals(View.GONE, a.findViewById<View>(R.id.gas_station_map_view).visibility)
                // The settings button asks for the permission, which the test then grants by hand.
                a.findViewById<View>(R.id.settings_button).performClick()
                val request = shadowOf(a).lastRequestedPermission
                assertEquals(21, request.requestCode)
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                a.onRequestPermissionsResult(21, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
            }
            settle()
            s.onActivity { a ->
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.gas_station_map_view).visibility)
                // After the grant, the map appears and the denied layout is hidden.
                assertEquals(View.GONE, a.findViewById<View>(R.id.location_denied_layout).visibility)
            }
        }
    }

    @Test fun theRefuelHistoryListsThePastOrders() {
        backend(
            "get/getAppPages.json" to """{"result":true,"response":{"pages":[{"type":"GAS_STATION","title":"Заправка"}]}}""",
            "get/gasstation/gasstations.json" to """{"result":true,"response":{"items":[]}}""",
            refuels,
        )
        openFromMenu("Заправка").use { s ->
            settle()
            s.onActivity { a -> a.findViewById<View>(R.id.gas_history_button).performClick() }
            settle()
            s.onActivity { a ->
                val rows = findRecycler(a.findViewById(R.id.recycler_order_history)).rowTexts()
                assertEquals(1, rows.size)
                // The single history row must show the station's brand and name.
                assertTrue(rows[0], rows[0].contains("Лукойл") && rows[0].contains("АЗС №9"))
            }
        }
    }

    @Test fun theRefuelRulesShowTheFuelRulesAndTheVideoInstruction() {
        backend(
            "get/getAppPages.json" to """{"result":true,"response":{"pages":[{"type":"GAS_STATION","title":"Заправка"}]}}""",
            "get/gasstation/gasstations.json" to """{"result":true,"response":{"items":[]}}""",
            "get/refuel/help.json" to """{"result":true,"response":{"video":"abc123"}}""",
            refuels,
        )
        openFromMenu("Заправка").use { s ->
            settle()
            s.onActivity { a -> a.findViewById<View>(R.id.help_button).performClick() }
            settle()
            s.onActivity { a ->
                val rules = a.findViewById<TextView>(R.id.rules_text_container)
                // The rules text is compared after trimming surrounding whitespace.
                assertEquals("Заглушите двигатель и выберите колонку.", rules.text.toString().trim())
                val video = a.findViewById<View>(R.id.btn_video_instruction)
                assertEquals(View.VISIBLE, video.visibility)
                // Cleared first, so the next started activity is the one the video button opens.
                shadowOf(a).clearNextStartedActivities()
                video.performClick()
                // The started intent's data is the scheme followed by the help answer's video id.
                assertEquals("vnd.youtube:abc123", shadowOf(a).nextStartedActivity.dataString)
            }
        }
    }

    @Test fun anOrderOfTheLastTwoHoursOpensFromTheBannerWithItsDetails() {
        // The current time in the Europe/Moscow zone, formatted like created_at, so the refuel
        // counts as recent for the banner.
        val now = java.time.ZonedDateTime.now(java.time.ZoneId.of("Europe/Moscow")).toLocalDateTime()
            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"))
        backend(
            "get/getAppPages.json" to """{"result":true,"response":{"pages":[{"type":"GAS_STATION","title":"Заправка"}]}}""",
            "get/gasstation/gasstations.json" to """{"result":true,"response":{"items":[]}}""",
            "get/refuel/refuels.json" to refuels.second.replace("2020-01-15T10:15:00.000", now),
            "get/refuel/refuel.json" to """{"result":true,"response":{"item":{"id":501,"pump_name":"3","cost":1500,"cost_per_liter":50,"volume":30,
                "status":"completed","created_at":"$now","gas_station":{"id":9,"name":"АЗС №9","brand":"Лукойл","address":"","latitude":55.78,"longitude":37.6},
                "fuel_type":null,"account":null}}}""",
        )
        openFromMenu("Заправка").use { s ->
            settle()
            s.onActivity { a ->
                val banner = a.findViewById<View>(R.id.latest_order_layout)
                // The banner is shown only for the recent refuel, and clicking it opens that
                // refuel's details.
                assertEquals(View.VISIBLE, banner.visibility)
                banner.performClick()
            }
            settle()
            s.onActivity { a ->
                assertEquals("АЗС №9", a.findViewById<TextView>(R.id.refuel_order_details_gas_station).text.toString())
                // The details show the station's name and the pump name from the refuel answer.
                assertEquals("3", a.findViewById<TextView>(R.id.order_column_name).text.toString())
            }
        }
        // Opening the details requests the single refuel.
        assertTrue(requests().any { it.getString("path") == "/refuel/refuel" })
    }
}
