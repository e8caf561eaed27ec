/*
 * Drives the wallet app end to end under Robolectric, against a local server that answers from
 * files in a temporary folder laid out as method, path and .json. Each test first writes its
 * answers with answers. That call lays down a fixed set for sign-in, one company, signed terms and
 * settings, and lets extra pairs replace or add files. The test then runs inside withServer, which
 * points the backend.url system property at the server before MainActivity is launched. After
 * sign-in, tests act on views on the main thread through onActivity and let queued work finish
 * with idle. They then check screens, navigation destinations and the requests.jsonl log the
 * server writes.
 */
package ru.zalsavel

import android.content.Intent
import ru.selvotec.texts
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import events.DeepLinkEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import ru.zalsavel.app.WalletApp
import ru.zalsavel.features.main.presentation.MainFragment

/** wallet2's feature screens, reached through the program's own start: sign-in, code, PIN, then the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2FeaturesTest {
    /**
     * A fresh temporary folder for each test, so the answer files written by one test are never
     * seen by another.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * A getter rather than a stored value, so the application context is looked up on each use,
     * after the runner has created the app.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Runs after every test. The system property and the shared deep-link value would otherwise
     * outlive the test, and the next launch could read a dead server's address or a link the
     * earlier test left behind.
     */
    @After fun clearBackend() {
        System.clearProperty("backend.url")
        DeepLinkEvents.link.value = null
    }

    /**
     * Each of the 20 rounds drains the main looper and then sleeps 20 ms, about 400 ms of real
     * time in all. The sleep lets work on other threads, such as server calls, finish and post
     * back, and the next idle runs what they posted.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * The base map is merged with extra by Map plus pairs, so an extra pair with the same path
     * replaces the base answer. For example, the agreements test passes its own terms.json with an
     * unsigned agreement instead of the signed one. Parent folders are made before each write
     * because the paths are nested.
     */
    private fun answers(vararg extra: Pair<String, String>) {
        // An empty menu icon, spliced into each settings item below.
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        (mapOf(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to
                """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""",
            "get/api/v1/companies.json" to """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""",
            "get/api/v1/companies/7/terms.json" to
                """{"agreements":[{"title":"Agreement","url":"https://example.org/a","signed_at":"2024-01-01"}],"terms_of_use":[]}""",
            "get/api/v1/companies/7/settings.json" to
                """{"menu":[{"title":"Home","type":"home","is_active":true,"is_home":true,"icon":$icon},
                {"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon}],
                "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""",
        ) + extra).forEach { (path, json) -> File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json) }
    }

    /**
     * The property is set before block runs, so the app built inside the block reaches this
     * server. The finally clause shuts the server down even when an assertion inside block throws.
     */
    private fun withServer(block: () -> Unit) {
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try { block() } finally { server.shutdown() }
    }

    /**
     * Sends four home modules. Only two are expected on screen: the active balance module and the
     * active menu bar. The inactive taxes module is skipped, and so is the stories module, which
     * is active but not expected among the shown rows.
     */
    @Test fun homeTabShowsTheCompanysModulesAndOpensTheirLinks() {
        answers("get/api/v1/companies/7/home/modules.json" to """{"modules":[
            {"type":"balance","title":"Balance","is_active":true,"data":{"value":"1500.50","messages":{},"description":"Ready"}},
            {"type":"taxes","title":"Taxes","is_active":false,"value":"10"},
            {"type":"stories","title":"Unknown","is_active":true},
            {"type":"menu_bar","title":null,"is_active":true,"items":[{"title":"Referrals","badge":2,"icon":null,"link":"app://referrals"}]}]}""")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn(Regex(".*\\.HomeFragment"))
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    // single() fails unless the root host holds exactly one fragment, which must
                    // be the main screen.
                    val main = host.childFragmentManager.fragments.single() as MainFragment
                    assertEquals(R.id.nav_home, main.childNavController.currentDestination?.id)
                    val list = a.findViewById<RecyclerView>(R.id.recyclerModules)
                    // Measuring and laying out the list with fixed exact sizes makes it create and
                    // bind its rows, so texts and child views can be read. The 4000 px height
                    // leaves room for every row.
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                    list.layout(0, 0, 1080, 4000)
                    // The active modules of known types, in the server's order; the toolbar names the company.
                    assertEquals(2, list.adapter?.itemCount)
                    val shown = texts(list)
                    // The balance value 1500.50 is expected as 1500.5, and the menu item with
                    // badge 2 as its title followed by the badge in brackets. The message passed
                    // is the list of texts, shown if the check fails.
                    assertTrue(shown.toString(), shown.containsAll(listOf("Balance", "1500.5", "Ready", "Referrals (2)")))
                    assertEquals("Acme", a.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
                    // Collects the Button views of every shown row through buttons and requires
                    // exactly one with the badge text. A missing or doubled button fails here
                    // instead of later.
                    val button = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { buttons(it) }.single { it.text == "Referrals (2)" }
                    button.performClick()
                }
                // The click's effect is awaited outside onActivity, so the looper can run what the
                // click posted.
                idle()
                // The main screen takes the link; no destination takes it, so the device is asked to open it.
                assertEquals("app://referrals", shadowOf(app).nextStartedActivity?.dataString)
            }
        }
    }

    @Test fun unsignedAgreementsAreConsentedToSignedAndTheMainScreenFollows() {
        val terms = "get/api/v1/companies/7/terms.json"
        // Replaces the base terms with one unsigned and one signed agreement. Sign-in should then
        // stop on the agreements screen instead of the main screen.
        answers(terms to """{"agreements":[{"title":"Personal data","url":"https://example.org/pd","signed_at":null},
            {"title":"Offer","url":"https://example.org/offer","signed_at":"2024-01-01"}],"terms_of_use":[]}""",
            "post/api/v1/companies/7/terms/sign.json" to "{}",
            "get/api/v1/companies/7/home/modules.json" to """{"modules":[]}""")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn(Regex(".*\\.HomeFragment"))
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.personalDataAgreementsFragment, host.navController.currentDestination?.id)
                    val list = a.findViewById<RecyclerView>(R.id.recycler)
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                    list.layout(0, 0, 1080, 2000)
                    // Empty texts are filtered out so only the agreement titles are compared, in
                    // the server's order.
                    assertEquals(listOf("Personal data", "Offer"), texts(list).filter { it.isNotEmpty() })
                    // The button (sign) shows once the unsigned agreement has the user's consent.
                    assertEquals(View.GONE, a.findViewById<View>(R.id.buttonCommon).visibility)
                    // Ticks the consent box; the next block expects the sign button to have become
                    // visible.
                    a.findViewById<android.widget.CheckBox>(R.id.checkbox).performClick()
                }
                idle()
                // The terms file is rewritten before signing so the server's next terms answer
                // reports the agreement as signed. The flow after signing is expected to read that
                // answer and go on to the main screen.
                File(backendFolder.root, terms).writeText(
                    """{"agreements":[{"title":"Personal data","url":"https://example.org/pd","signed_at":"2024-02-02"}],"terms_of_use":[]}""")
                scenario.onActivity { a ->
                    assertEquals(View.VISIBLE, a.findViewById<View>(R.id.buttonCommon).visibility)
                    a.findViewById<Button>(R.id.buttonCommon).performClick()
                }
                idle()
                // Slashes in the log appear escaped as a backslash and a slash. They are unescaped
                // so the plain path can be searched for.
                val requests = File(backendFolder.root, "requests.jsonl").readText().replace("\\/", "/")
                assertTrue(requests, requests.contains("/api/v1/companies/7/terms/sign"))
                scenario.onActivity { a ->
                    // Signed: the PIN creation checks again and opens the main screen.
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.mainFragment, host.navController.currentDestination?.id)
                }
            }
        }
    }

    @Test fun profileTabShowsTheUsersDetailsAndLogsOut() {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The settings give the home tab plus a profile tab. The profile answer and an empty PUT
        // answer let the screen load and save.
        answers("get/api/v1/companies/7/settings.json" to
                """{"menu":[{"title":"Home","type":"home","is_active":true,"is_home":true,"icon":$icon},
                {"title":"Me","type":"profile","is_active":true,"is_home":false,"icon":$icon}],
                "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""",
            "get/api/v1/profile.json" to """{"id":5,"first_name":"Ivan","last_name":"Petrov","middle_name":null,"phone":"+79123456789",
                "email":"ivan@example.org","inn":null,"legal_form":{"id":1,"title":"Self-employed","is_self_employed":true},
                "created_at":null,"updated_at":null,"need_confirm_documents":null,"abilities":null,"tax":null}""",
            "put/api/v1/profile.json" to "{}")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn(Regex(".*\\.ProfileFragment"))
                scenario.onActivity { a ->
                    a.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navMain).selectedItemId = R.id.nav_profile
                }
                idle()
                scenario.onActivity { a ->
                    val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                    list.layout(0, 0, 1080, 2000)
                    // Rows in order: name as last then first name, phone, the empty INN shown as
                    // Not set, e-mail, and log out.
                    assertEquals(listOf("Petrov Ivan", "+79123456789", "Not set", "ivan@example.org", "Log out"), texts(list))
                    // The e-mail row opens its editing screen; a new address is saved with the other details.
                    (0 until list.childCount).map { list.getChildAt(it) }.single { texts(it) == listOf("ivan@example.org") }.performClick()
                }
                idle()
                scenario.onActivity { a ->
                    a.findViewById<EditText>(R.id.email).setText("ivan@example.com")
                }
                idle()
                scenario.onActivity { a -> a.findViewById<Button>(R.id.btnOk).performClick() }
                idle()
                // One request per line of the log, each with escaped slashes undone before
                // matching.
                val requests = File(backendFolder.root, "requests.jsonl").readLines().map { it.replace("\\/", "/") }
                // Requires a logged PUT to the profile path whose line also holds the new address.
                // The method is matched with its JSON quotes.
                assertTrue(requests.toString(), requests.any { it.contains("\"PUT\"") && it.contains("/api/v1/profile") && it.contains("ivan@example.com") })
                scenario.onActivity { a ->
                    // Saved: back on the profile.
                    val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                    list.layout(0, 0, 1080, 2000)
                    (0 until list.childCount).map { list.getChildAt(it) }.single { it is TextView && it.text == "Log out" }.performClick()
                }
                idle()
                // The session is over: its token and PIN are gone.
                assertEquals(null, ru.selvotec.core.data.prefs.Prefs(app).token)
                assertEquals(false, pinkman.Pinkman(app).isPinSet())
            }
        }
    }

    @Test fun ordersTabListsTheUsersOrdersByDay() {
        // One order, spliced into the orders answer below.
        val order = """{"id":"o-1","start_at":"2024-05-02T09:00:00+03:00","end_at":"2024-05-02T18:00:00+03:00",
            "can_confirm_fulfillment_at":null,"address":{"city":"Kazan","comment":null,"coordinates":null,"flat":null,
            "houseType":null,"house":"5","street":"Lenina","street_with_type":"ul. Lenina"},
            "cost":{"value":"2500.00","currency":{"code":"RUB","symbol":"R"}},"profession":"Loader","requirements":null,
            "status":{"title":"Open","value":"open"},"bid":null,"need_action":null,"is_need_approve_photo":false}"""
        answers("get/api/v1/companies/7/orders.json" to """{"meta":{"response_type":null,"current_page":1,"last_page":1,"total":1},
            "items":[$order],"data":null}""")
        openOrdersTab { a ->
            val list = a.findViewById<RecyclerView>(R.id.listOrders)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            // The order row is expected as a day header, the profession, and one text joining time
            // range, address and cost on separate lines, then the status. The address joins the
            // city, the street with its type and the house. The cost 2500.00 is expected as 2500
            // followed by the currency symbol.
            assertEquals(listOf("02.05.2024", "Loader", "09:00 – 18:00\nKazan, ul. Lenina, 5\n2500 R", "Open"), texts(list))
            assertEquals("My orders", a.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
        }
    }

    @Test fun ordersTabSaysAFailedLoadAndNotThatThereIsNoOrder() {
        // Only a file with 500 in its name is given for the orders path, not a normal orders.json.
        // The test expects this answer to make the load fail.
        answers("get/api/v1/companies/7/orders.500.json" to "oops")
        openOrdersTab { a ->
            assertEquals(a.getString(R.string.error_no_connection), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertEquals(0, a.findViewById<RecyclerView>(R.id.listOrders).adapter!!.itemCount)
        }
    }

    /** Signs in, picks the orders tab; [check] runs on the main screen. */
    private fun openOrdersTab(check: (MainActivity) -> Unit) = withServer {
        // The same launch, sign-in and tab switch serve both orders tests. check runs only after
        // idle, once the tab's load has settled.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
            scenario.signIn(Regex(".*\\.OrdersFragment"))
            scenario.onActivity { a ->
                a.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navMain).selectedItemId = R.id.nav_orders
            }
            idle()
            scenario.onActivity { check(it) }
        }
    }

    @Test fun profileInnAndFullNameAreEditedAndSaved() {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The settings list one profile item marked as home, so the profile is the first screen
        // after sign-in and no tab switch is needed.
        answers("get/api/v1/companies/7/settings.json" to
                """{"menu":[{"title":"Me","type":"profile","is_active":true,"is_home":true,"icon":$icon}],
                "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""",
            "get/api/v1/profile.json" to """{"id":5,"first_name":"Ivan","last_name":"Petrov","middle_name":null,"phone":"+79123456789",
                "email":null,"inn":null,"legal_form":{"id":1,"title":null,"is_self_employed":false},
                "created_at":null,"updated_at":null,"need_confirm_documents":null,"abilities":null,"tax":null}""",
            "put/api/v1/profile.json" to "{}")
        // Lays out the profile list and returns its current child views in order. Index 0 is the
        // name header and index 2 the INN row, the same order the other profile test checks.
        fun rows(a: android.app.Activity): List<View> {
            val list = a.findViewById<RecyclerView>(R.id.recyclerView)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn(Regex(".*\\.ProfileFragment"))
                // The INN row (not set yet) opens its screen: 12 digits can be saved.
                scenario.onActivity { a -> rows(a)[2].performClick() }
                idle()
                // Twelve digits are entered, the length the comment above says can be saved.
                scenario.onActivity { a -> a.findViewById<EditText>(R.id.etTin).setText("123456789012") }
                idle()
                // The served profile is changed before saving, so the profile loaded after the
                // save carries the new INN.
                File(backendFolder.root, "get/api/v1/profile.json").apply { writeText(readText().replace("\"inn\":null", "\"inn\":\"123456789012\"")) }
                scenario.onActivity { a -> a.findViewById<Button>(R.id.btnSave).performClick() }
                idle()
                // Saved: the profile is told and shows the new INN.
                scenario.onActivity { a -> assertEquals(listOf("123456789012"), texts(rows(a)[2])) }
                // The name (header) opens its screen.
                scenario.onActivity { a -> rows(a)[0].performClick() }
                idle()
                scenario.onActivity { a -> a.findViewById<EditText>(R.id.etMiddleName).setText("Sergeevich") }
                idle()
                scenario.onActivity { a -> a.findViewById<Button>(R.id.btnSave).performClick() }
                idle()
                // Only logged PUT lines are kept. The first comes from the INN save and the second
                // from the name save.
                val puts = File(backendFolder.root, "requests.jsonl").readLines().filter { it.contains("\"PUT\"") }
                assertEquals(2, puts.size)
                assertTrue(puts[0], puts[0].contains("123456789012"))
                // The name save must send the new middle name along with the existing last name.
                assertTrue(puts[1], puts[1].contains("Sergeevich") && puts[1].contains("Petrov"))
                // The header is still expected to read last name then first name. The served
                // profile file was not changed to carry the middle name.
                scenario.onActivity { a -> assertEquals("Petrov Ivan", texts(rows(a)[0]).single()) }
            }
        }
    }

    @Test fun homeToolbarChoosesAnotherCompany() {
        // Two companies are served, each with empty home modules. The second company gets a copy
        // of the first one's settings through the copy on the next line.
        answers("get/api/v1/companies.json" to """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false},
                {"id":8,"name":"Globex","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""",
            "get/api/v1/companies/7/home/modules.json" to """{"modules":[]}""",
            "get/api/v1/companies/8/home/modules.json" to """{"modules":[]}""",
        )
        // copyTo with overwrite set to true copies the first company's settings file to the second
        // company's settings path.
        File(backendFolder.root, "get/api/v1/companies/7/settings.json").copyTo(File(backendFolder.root, "get/api/v1/companies/8/settings.json"), true)
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn(Regex(".*\\.HomeFragment"))
                scenario.onActivity { a ->
                    assertEquals("Acme", a.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
                    // A tap on the home toolbar is expected to open the company list.
                    a.findViewById<View>(R.id.toolbar).performClick()
                }
                idle()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.companiesFragment, host.navController.currentDestination?.id)
                    val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                    list.layout(0, 0, 1080, 2000)
                    (0 until list.childCount).map { list.getChildAt(it) }.single { texts(it).contains("Globex") }.performClick()
                }
                idle()
                scenario.onActivity { a ->
                    // Back on the main screen, the home tab shows the chosen company.
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.mainFragment, host.navController.currentDestination?.id)
                    assertEquals("Globex", a.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
                }
            }
        }
    }

    /**
     * Collects Button views depth-first in child order. A Button is returned itself, a group
     * contributes the buttons of its children, and any other view adds nothing.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
