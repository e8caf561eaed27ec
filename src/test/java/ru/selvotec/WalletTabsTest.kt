/*
 * Drives the wallet's main screen end to end under Robolectric, against a local StandInServer that
 * answers from JSON files written under a temporary folder, one file per method and endpoint. Each
 * test first writes the answers it needs. openTab then adds the company settings, with a menu
 * built from the given tabs, and starts the server, passing its URL through the backend.url system
 * property. It also stores a PIN and company 7, launches MainActivity, enters the PIN and selects
 * a tab. The check runs on that tab, then any further steps run. Afterwards a test can read
 * requests.jsonl, which holds one JSON object per served request with its path.
 */
package ru.selvotec

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.selvotec.app.WalletApp

/** The wallet's main screen's tabs, reached through the program's own start (returning user, PIN). */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class WalletTabsTest {
    /**
     * JUnit makes a new folder for each test, so one test's answer files and request log are not
     * seen by the next.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * A getter, so each use gives the application Robolectric created for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Each test shuts its server down, so the URL is removed here to keep the next test from
     * picking up a leftover address.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * Writes one canned answer. The path holds the HTTP method folder, then the endpoint with a
     * .json ending, e.g. get/api/v1/companies/7/home.json for GET /api/v1/companies/7/home.
     * Missing parent folders are created first.
     */
    private fun answer(path: String, json: String) =
        File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /** Signs in with the PIN and picks the tab; [check] runs on the main screen. */
    private fun openTab(tabs: List<Pair<String, String>>, tabId: Int, then: List<(MainActivity) -> Unit> = emptyList(), check: (MainActivity) -> Unit) {
        // Every tab shares this icon, with all fields null and overlay off.
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // Each (title, type) pair becomes an active, non-home menu entry, kept in the given order.
        // The config's currency is the one whose symbol the balance and total lines are expected
        // to end with.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[${tabs.joinToString(",") { (title, type) ->
            """{"title":"$title","type":"$type","is_active":true,"is_home":false,"icon":$icon}""" }}],
            "config":{"currency":{"code":"RUB","symbol":"&#8381;"},"constraints":null,"payment_processing":false}}""")
        // Started only after all answer files are written. Its URL is put into backend.url before
        // the launch below, so the started app is given this server.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        // try/finally shuts the server down even when a check inside the scenario fails.
        try {
            // With a PIN already stored, the launch is a returning user's and shows the PIN
            // keyboard; compare the contacts test, which stores none and stays on sign-in.
            pinkman.Pinkman(app).createPin("2580")
            // Company 7 matches the companies/7 paths of the answer files these tests write.
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            // use closes the activity at the end of the block, before the finally shuts the server
            // down.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                // Must be the PIN created above to get past the lock screen.
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
                // Setting selectedItemId switches tabs the way a tap on the bottom bar does. The
                // id must belong to one of the tabs built from the menu.
                scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tabId }
                settle()
                // check runs before the steps in then, so a step may rely on what check did, e.g.
                // a click that opens the screen the next step inspects.
                scenario.onActivity(check)
                then.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    /**
     * Read after the scenario has closed. Each line is parsed on its own, and only its path is
     * kept.
     */
    private fun requestedPaths() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }

    /**
     * Two companies, a balance with a refused withdrawal, support, stories, history, one banner,
     * one system banner and one application all feed the home tab at once.
     */
    @Test fun homeTabShowsTheCompanyAndTheServersBlocks() {
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false},
            {"id":8,"name":"Other","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        // The balance forbids withdrawing but carries a withdraw message, which the click below is
        // expected to show in a dialog.
        answer("get/api/v1/companies/7/home.json", """{"modules":[
            {"type":"balance","title":"Balance","is_active":true,"items":[{"id":3,"icon":{"normal":null,"url":null,"overlay":false},
              "title":"Main","description":"Your earnings","value":"1250.50","frozen":null,
              "permissions":{"deposit":false,"withdraw":false,"transfer":false},
              "messages":{"deposit":null,"withdraw":{"title":"Not now","description":"Withdrawals open on Monday"},"transfer":null}}]},
            {"type":"support","title":"Chat with us","is_active":true},
            {"type":"stories","title":"Stories","is_active":true},
            {"type":"active_history","title":"Operations","is_active":true}]}""")
        answer("get/api/v1/companies/7/banners.json", """[{"content":"Refuel with a discount","url":null,"delay":null}]""")
        answer("get/api/v1/companies/7/banners/system.json", """{"item":{"content":"Maintenance tonight","url":null,"delay":null}}""")
        // The single application feeds the home's history block. Its title with amount 500 and its
        // description reappear in the expected rows.
        answer("get/api/v1/applications.json", """{"items":[{"id":11,"type":"withdraw","icon":{"normal":null,"url":null,"overlay":false},
            "title":"Withdrawal","error":null,"error_reason":null,"receipt":null,"descriptions":"To card *1234","amount":"500",
            "theme":"success","from":null,"to":null,"created_at":"2024-05-01T10:00:00"}],"meta":{"next_cursor":null}}""")
        // Home is listed second, so the check does not rest on the first tab being the one shown
        // by default.
        openTab(listOf("Orders" to "orders", "Home" to "home"), R.id.nav_home) { a ->
            val toolbar = a.findViewById<View>(R.id.layoutCompanyChooserToolbar)
            // The toolbar shows the company's name and its type's title.
            assertEquals(listOf("Taxi Park", "Park"), texts(toolbar))
            // Two companies: the chooser's arrow shows.
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivArrowDownSelector).visibility)
            val list = a.findViewById<RecyclerView>(R.id.rvContent)
            // Blank texts are dropped so only content is compared. The balance line joins the
            // item's title, its value and the currency symbol: Main, 1250.50 and ₽ give "Main:
            // 1250.50 ₽".
            val shown = texts(list).filter { it.isNotEmpty() }
            assertEquals(
                listOf("Main: 1250.50 ₽", "Your earnings", "Withdraw", "Chat with us", "Operations", "Refuel with a discount",
                    "Maintenance tonight", "Withdrawal  500", "To card *1234"),
                shown,
            )
            // Once the content is loaded, the shimmer overlay must be gone.
            assertEquals(View.GONE, a.findViewById<View>(R.id.shimmerOverlay).visibility)
            // The balance's refused withdrawal says why.
            list.findViewById<View>(R.id.homeWithdrawButton).performClick()
            settle()
            // The cast fails if the latest dialog is not an AppCompat AlertDialog.
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            // The dialog shows the withdraw message's description, not its title.
            assertEquals("Withdrawals open on Monday", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
        val paths = requestedPaths()
        // Both the home modules and the applications must have been requested; the full path list
        // is the failure message.
        assertTrue(paths.toString(), "/api/v1/companies/7/home" in paths && "/api/v1/applications" in paths)
    }

    /**
     * A single company, which each of three tabs must show in its toolbar.
     */
    @Test fun everyTabsToolbarShowsTheCurrentCompany() {
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        // Reads the two lines every toolbar holds: the company name and its type's title.
        val company = { a: MainActivity ->
            assertEquals(listOf("Taxi Park", "Park"), listOf(R.id.tvCompanyName, R.id.tvCompanySubtitle).map { a.findViewById<TextView>(it).text.toString() })
        }
        // Builds a step that first checks the company on the tab now shown, then switches to the
        // given tab.
        val open = { tab: Int -> { a: MainActivity -> company(a); a.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tab } }
        // check covers Orders. The steps check Orders again and switch to More, check More and
        // switch to Statements, and the last one checks Statements.
        openTab(listOf("More" to "addition", "Orders" to "orders", "Statements" to "statements"), R.id.nav_orders,
            listOf(open(R.id.nav_more), open(R.id.nav_statements), company), company)
    }

    /**
     * No PIN is stored here, so the launch stays on the sign-in screen, whose contacts button is
     * used.
     */
    @Test fun signInsContactsButtonListsTheServersContacts() {
        // The list's first row is the header with the name, so the tel: contact is child 1 below.
        answer("get/api/v1/contacts.json", """{"logo":null,"name":"Support","items":[
            {"icon":null,"title":"Call us","link":"tel:+78001234567"},{"icon":null,"title":"Write to us","link":"mailto:help@example.com"}]}""")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.findViewById<View>(R.id.btnAuthContacts).performClick() }
                settle()
                scenario.onActivity { a ->
                    assertEquals(R.id.contactsFragment, a.getNavController()!!.currentDestination!!.id)
                    assertEquals(listOf("Support", "Call us", "Write to us"), texts(a.findViewById(R.id.rvContacts)))
                    // A contact opens its link on the device.
                    a.findViewById<RecyclerView>(R.id.rvContacts).getChildAt(1).performClick()
                    // Robolectric records the started intent instead of opening anything. Its data
                    // is the contact's link as given.
                    val started = org.robolectric.Shadows.shadowOf(a.application).nextStartedActivity
                    assertEquals("tel:+78001234567", started.dataString)
                    // Back leaves the contacts.
                    a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tbContacts).let { toolbar ->
                        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
                    }
                }
                settle()
                // Navigating back returns to the sign-in screen.
                scenario.onActivity { assertEquals(R.id.authFragment, it.getNavController()!!.currentDestination!!.id) }
            }
        } finally {
            server.shutdown()
        }
    }

    /**
     * The modules mix kinds: a profile, a legal form with its value's title, an inactive
     * requisites module, an untitled additional menu, and a jumper that is missing from the
     * expected texts.
     */
    @Test fun moreTabListsTheCompanysModules() {
        answer("get/api/v1/companies/7/more.json", """{"modules":[
            {"type":"profile","title":"Profile","is_active":true,"can_edit":true},
            {"type":"legal_form","title":"Legal form","is_active":true,"legal_form":{"value":2,"title":"Self-employed"}},
            {"type":"requisites","title":"Requisites","is_active":false},
            {"type":"additional_menu","title":null,"is_active":true,"items":[{"title":"Rules","link":"https://example.com/rules"}]},
            {"type":"jumper","title":"Jumper","is_active":true}]}""")
        // Only the titles, the legal form's value title and the menu item's title remain once
        // blank texts are dropped.
        openTab(listOf("Home" to "home", "More" to "addition"), R.id.nav_more) { a ->
            // Active modules this build shows, a section each, with a line between sections.
            assertEquals(listOf("Profile", "Legal form", "Self-employed", "Rules"),
                texts(a.findViewById(R.id.rvMore)).filter { it.isNotEmpty() })
        }
        // requestedPaths is read twice; the first call only builds the failure message.
        assertTrue(requestedPaths().toString(), "/api/v1/companies/7/more" in requestedPaths())
    }

    @Test fun ordersTabListsTheOrdersByCategory() {
        // Builds one summary stage from a title and a count, with no statuses.
        val stage = { title: String, count: Int -> """{"title":"$title","count":$count,"statuses":[]}""" }
        // The counts add up to 1 + 2 = 3, the number the orders header and the counter below are
        // expected to show.
        answer("get/api/v1/orders/summary.json", """{"bid":${stage("Bids", 1)},"canceled":${stage("Canceled", 0)},
            "confirmation":${stage("Confirmation", 0)},"in_work":${stage("In work", 2)},"payed":${stage("Paid", 0)}}""")
        // Every category is asked for; the stand-in server answers each the same, so each lists the order.
        answer("get/api/v1/orders.json", """{"meta":{"response_type":null,"last_page":1,"total":1},"data":null,"items":[
            {"id":"o1","start_at":"2024-05-01T09:00:00+03:00","end_at":"2024-05-01T18:00:00+03:00","can_confirm_fulfillment_at":null,
             "address":{"city":"Kazan","comment":null,"coordinates":null,"flat":null,"houseType":null,"house":"5","street":"Lenina",
               "street_with_type":"ul. Lenina"},
             "cost":{"value":"3000","currency":{"code":"RUB","symbol":"R"}},"profession":"Loader","requirements":null,
             "status":{"title":"Finding","value":"finding"},"bid":null,"need_action":null,"is_need_approve_photo":false}]}""")
        // A pull loads again, and its spinner stops once loaded.
        val pull = { a: MainActivity -> a.findViewById<SwipeRefreshLayout>(R.id.srOrders).let { sr ->
            sr.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(sr) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        } }
        // pull turns the spinner on and calls the layout's private mListener through reflection,
        // since setting isRefreshing alone does not call the refresh listener. The second step
        // then expects the spinner to be off after the reload.
        openTab(listOf("Home" to "home", "Orders" to "orders"), R.id.nav_orders,
            listOf(pull, { a -> assertFalse(a.findViewById<SwipeRefreshLayout>(R.id.srOrders).isRefreshing) })) { a ->
            val shown = texts(a.findViewById(R.id.rvOrders)).filter { it.isNotEmpty() }
            // Only the first six rows are compared. The last is the order's date and times,
            // followed by the city, street_with_type and house.
            assertEquals(listOf("My orders", "3", "My schedule", "Need your action", "Loader", "01.05 09:00–18:00 · Kazan, ul. Lenina, 5"),
                shown.take(6))
            // counter.OrdersCounter holds a Long, so the expected value is 3L.
            assertEquals(3L, counter.OrdersCounter.count.value)
        }
        // A page of each of the four categories (each has one page), twice.
        assertEquals(8, requestedPaths().count { it == "/api/v1/orders" })
    }

    /**
     * Only one answer file exists for the vacations path, so both lists are built from the same
     * single item.
     */
    @Test fun vacationsTabListsTheVacationsAfterThoseToConfirm() {
        // The stand-in server answers both asks (to confirm, and all) the same: one page.
        answer("get/api/v1/vacations.json", """{"meta":{"response_type":null,"last_page":1,"total":1},"data":null,"items":[
            {"id":"v1","vacation_kind":{"name":"Annual leave"},"date_from":"2024-07-01","date_to":"2024-07-14",
             "status":{"title":"Approved","value":"approved"},"confirmation_notice":null,"rescheduling_statement":null,
             "abilities":{"can_confirm":false,"can_reschedule":true}}]}""")
        // The dates are shown as day.month.year, joined by an en dash, with the status after a
        // dot.
        openTab(listOf("Home" to "home", "Vacations" to "vacations"), R.id.nav_vacations) { a ->
            assertEquals(listOf("Annual leave", "01.07.2024 – 14.07.2024 · Approved", "Confirm your vacation", "01.07.2024 – 14.07.2024"),
                texts(a.findViewById(R.id.rvVacations)))
            // With rows shown, the empty text stays hidden.
            assertEquals(View.GONE, a.findViewById<View>(R.id.tvVacationsEmpty).visibility)
        }
        // Two requests, one per list.
        assertEquals(2, requestedPaths().count { it == "/api/v1/vacations" })
    }

    /**
     * The total 1500 is expected first, with the currency symbol. The application row joins title
     * and amount with two spaces.
     */
    @Test fun applicationsTabListsTheApplicationsUnderTheirTotal() {
        answer("get/api/v1/applications/total.json", """{"total":"1500"}""")
        answer("get/api/v1/applications.json", """{"items":[{"id":11,"type":"withdraw","icon":{"normal":null,"url":null,"overlay":false},
            "title":"Withdrawal","error":null,"error_reason":null,"receipt":null,"descriptions":"To card *1234","amount":"500",
            "theme":"success","from":null,"to":null,"created_at":"2024-05-01T10:00:00"}],"meta":{"next_cursor":null}}""")
        openTab(listOf("Home" to "home", "Applications" to "payment_requests"), R.id.nav_applications) { a ->
            assertEquals(listOf("1500 ₽", "Withdrawal  500", "To card *1234"),
                texts(a.findViewById(R.id.rvApplications)).filter { it.isNotEmpty() })
            // The empty text is hidden while the list has the application.
            assertEquals(View.GONE, a.findViewById<View>(R.id.tvApplicationsEmpty).visibility)
        }
    }

    /**
     * Only the failing variant of the applications answer exists, while the total still loads.
     */
    @Test fun applicationsTabSaysTheServersFailure() {
        answer("get/api/v1/applications/total.json", """{"total":"1500"}""")
        answer("get/api/v1/applications.500.json", "oops")
        // The failure is reported with the orders screen's no-connection string in a toast.
        openTab(listOf("Home" to "home", "Applications" to "payment_requests"), R.id.nav_applications) { a ->
            assertEquals(a.getString(R.string.orders_no_connection), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun homesSystemNoticeTakesTheBannersPlaceAndLinksNoScreenTakesAreLeftOut() {
        answer("get/api/v1/companies/7/home.json", """{"modules":[
            {"type":"system_banner","title":"Notice","is_active":true,"content":"Payouts are delayed","url":null,"analytics_id":"n1"},
            {"type":"balance","title":"Balance","is_active":true,"items":[{"id":3,"icon":{"normal":null,"url":null,"overlay":false},
              "title":"Main","description":"","value":"10","frozen":null,"permissions":null,
              "messages":{"deposit":null,"withdraw":null,"transfer":null}}]},
            {"type":"menu_bar","title":null,"is_active":true,"items":[{"title":"Nowhere","badge":null,"icon":null,"link":"app://nowhere"}]},
            {"type":"support","title":"Chat","is_active":false}]}""")
        // Only the notice's title and content are expected in the list.
        openTab(listOf("Orders" to "orders", "Home" to "home"), R.id.nav_home) { a ->
            assertEquals(listOf("Notice", "Payouts are delayed"), texts(a.findViewById(R.id.rvContent)).filter { it.isNotEmpty() })
        }
    }

    /**
     * One new and one read notification feed the bell's list.
     */
    @Test fun homesBellListsTheNotificationsAndOneOpens() {
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        answer("get/api/v1/notifications.json", """{"meta":null,"data":null,"items":[
            {"id":"n1","title":"Payout sent","message":"500 to your card","created_at":"2024-05-01T10:00:00","image":null,"status":"new"},
            {"id":"n2","title":"Welcome","message":"Glad to see you","created_at":"2024-04-01T09:30:00","image":null,"status":"read"}]}""")
        // check taps the bell. The first step expects both titles in list order and opens the
        // first. The second reads the details screen.
        openTab(listOf("Orders" to "orders", "Home" to "home"), R.id.nav_home, listOf(
            { a ->
                assertEquals(listOf("Payout sent", "Welcome"), texts(a.findViewById(R.id.recyclerView)))
                a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
            },
            { a ->
                assertEquals(listOf("Payout sent", "500 to your card", "01.05.2024 10:00"),
                    listOf(R.id.tvNotificationDetailsTitle, R.id.tvNotificationDetailsSubtitle, R.id.tvNotificationDetailsDate)
                        .map { a.findViewById<TextView>(it).text.toString() })
            },
        )) { a -> a.findViewById<View>(R.id.ivCompanyChooserCompanyNotifications).performClick() }
        // The notification's screen takes the one loaded with the list.
        assertEquals(1, requestedPaths().count { it == "/api/v1/notifications" })
    }
}
