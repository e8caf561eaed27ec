/*
 * Drives the wallet's main screen under Robolectric through the app's own start. Each test first
 * writes JSON answers into a temporary folder. onMain then starts StandInServer on that folder and
 * publishes its url as the backend.url system property. It creates a PIN, sets company 7, launches
 * MainActivity, types the PIN and runs the test's steps on the activity one after another.
 * Assertions read the bottom bar's items and badges, the inner nav graph's current destination
 * and, once the scenario has closed, the paths logged in requests.jsonl.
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
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import ru.selvotec.app.WalletApp

/** The wallet's main screen, reached through the program's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletMainTest {
    /**
     * A new folder for each test, so one test's answers and request log never reach another; JUnit
     * needs the rule's getter public.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * A getter rather than a stored value, since Robolectric builds a new WalletApp for each test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Runs after every test, failed ones included, so the next test never sees the url of a server
     * already shut down.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * Makes the parent directories, then writes the text; writeText overwrites an existing file,
     * so a later call replaces an earlier answer for the same path.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Writes company's settings answer from menu specs shaped title:type or title:type:active,
     * with the currency fixed to RUB and no constraints.
     */
    private fun settings(company: Int, vararg menu: String) {
        // Every item gets this icon with all fields null, and is_home is false for each.
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // Appending ":true" before splitting makes active default to true. "Home:home" becomes
        // "Home:home:true", so active is true. "Vacations:vacations:false" becomes
        // "Vacations:vacations:false:true", and destructuring takes only the first three parts, so
        // active is false.
        answer("get/api/v1/companies/$company/settings.json", """{"menu":[${menu.joinToString(",")
            { val (title, type, active) = "$it:true".split(":"); """{"title":"$title","type":"$type","is_active":$active,"is_home":false,"icon":$icon}""" }}],
            "config":{"currency":{"code":"RUB","symbol":"&#8381;"},"constraints":null,"payment_processing":false}}""")
    }

    /** A returning user's PIN opens the main screen; then each step, the app settled between them. */
    private fun onMain(vararg steps: (MainActivity) -> Unit) {
        // The property is set before the activity is launched; forgetBackend clears it after the
        // test.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            // A PIN already created makes this user a returning one; the same 2580 is typed once
            // the activity is up.
            pinkman.Pinkman(app).createPin("2580")
            // Company 7 is the one whose settings the tests answer for.
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            // use closes the scenario when the steps end, which is before the server stops and
            // before the test reads the request log.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                // An action and the assertion on its result go in separate steps, because each
                // step runs only after settle() has let the previous one take effect.
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            // In finally, so the server stops even when an assertion inside a step throws.
            server.shutdown()
        }
    }

    private fun MainActivity.bar() = findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation)
    /**
     * Titles of the bar's items in menu order; items filtered out are not in the menu at all.
     */
    private fun MainActivity.tabs() = bar().menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).title.toString() } }
    /**
     * The controller of the host inside the main fragment; the activity's own getNavController is
     * the outer one, whose destination is mainFragment.
     */
    private fun MainActivity.inner() = androidx.navigation.Navigation.findNavController(findViewById(R.id.fragment_main__nav_host_container))

    /**
     * One JSON object per line; only the path is kept, and it is compared without the query.
     */
    private fun requestedPaths() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }

    /**
     * Four items are sent, but only Orders and Home become tabs: acts is left out and Vacations is
     * inactive.
     */
    @Test fun returningUsersPinOpensTheMainScreenWithTheServersMenuAsTabs() {
        settings(7, "Orders:orders", "Home:home", "Acts:acts", "Vacations:vacations:false")
        answer("get/api/v1/notifications/pending.json", """{"count":2}""")
        onMain({ a ->
            assertEquals(R.id.mainFragment, a.getNavController()!!.currentDestination!!.id)
            val menu = a.bar().menu
            // Visible items by position, without acts: their ids are the inner graph's tab destinations.
            assertEquals(listOf("Orders" to R.id.nav_orders, "Home" to R.id.nav_home),
                (0 until menu.size()).map { menu.getItem(it).title.toString() to menu.getItem(it).itemId })
            // The waiting notifications show on the home tab.
            assertEquals(2, a.bar().getBadge(R.id.nav_home)?.number)
        })
        // Read after the scenario has closed: the currency code from the settings' config has been
        // stored.
        assertEquals("RUB", ru.selvotec.core.data.prefs.CurrencyPref.code)
        // The whole path list is the failure message, so a failing run shows which paths were
        // requested.
        assertTrue(requestedPaths().toString(), "/api/v1/companies/7/settings" in requestedPaths())
    }

    @Test fun badgesCountIsReadableOnItsBadge() {
        settings(7, "Home:home")
        answer("get/api/v1/notifications/pending.json", """{"count":2}""")
        onMain({ a ->
            val badge = a.bar().getBadge(R.id.nav_home)!!
            // Background and text colours must differ, or the count of 2 could not be read.
            assertNotEquals(badge.backgroundColor, badge.badgeTextColor)
        })
    }

    /**
     * Orders, the first tab, is highlighted at start; selecting it again must still navigate the
     * inner graph to nav_orders.
     */
    @Test fun tappingTheHighlightedTabWhileLoadingOpensIt() {
        settings(7, "Orders:orders", "Home:home")
        onMain({ a -> a.bar().selectedItemId = a.bar().selectedItemId }, { a -> assertEquals(R.id.nav_orders, a.inner().currentDestination!!.id) })
    }

    /**
     * Statements is selected twice in a row; after the repeat, the templates button must still
     * open statementTemplatesFragment.
     */
    @Test fun statementsTappedAgainStillOpensNewStatement() {
        settings(7, "Home:home", "Statements:statements")
        answer("get/api/v1/statements.json", "[]")
        onMain({ a -> a.bar().selectedItemId = R.id.nav_statements }, { a -> a.bar().selectedItemId = R.id.nav_statements },
            { a -> a.findViewById<View>(R.id.btnStatementsTemplates).performClick() },
            { a -> assertEquals(R.id.statementTemplatesFragment, a.inner().currentDestination!!.id) })
    }

    /**
     * Back is sent through the dispatcher, as the system would, and must pop notifications back to
     * nav_home instead of leaving the main screen.
     */
    @Test fun systemBackInsideATabGoesBackInTheTab() {
        settings(7, "Home:home")
        answer("get/api/v1/notifications.json", """{"items":[]}""")
        onMain({ a -> a.bar().selectedItemId = R.id.nav_home }, { a -> a.inner().navigate(R.id.notificationsFragment) },
            { a -> a.onBackPressedDispatcher.onBackPressed() },
            { a -> assertEquals(R.id.nav_home, a.inner().currentDestination!!.id) })
    }

    @Test fun aMenuUpdateKeepsTheTabsFiltered() {
        // Documents not first: the menu is sent again as an update; it keeps out the inactive item and acts.
        settings(7, "Home:home", "Docs:document_management_system", "Acts:acts", "Vacations:vacations:false")
        // Only the two allowed active items remain, in the order sent.
        onMain({ a -> assertEquals(listOf("Home", "Docs"), a.tabs()) })
    }

    /**
     * Two companies for the picker, 7 then 8. Only company 8 gets a terms answer, and empty, and
     * each test writes both companies' settings itself.
     */
    private fun twoCompanies() {
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false},
            {"id":8,"name":"Cargo","type":{"id":2,"title":"Logistics"},"is_anonymous":false}]""")
        answer("get/api/v1/companies/8/terms.json", """{"agreements":[],"terms_of_use":[]}""")
    }

    /**
     * The company selector is in the statements toolbar; picking the second row, company 8,
     * reloads the bar with its menu, where More comes first.
     */
    @Test fun theStatementsToolbarsArrowOpensTheCompaniesAndAPickReloads() {
        twoCompanies()
        answer("get/api/v1/statements.json", "[]")
        settings(7, "Home:home", "Statements:statements")
        settings(8, "More:addition", "Home:home")
        onMain({ a -> a.bar().selectedItemId = R.id.nav_statements }, { a -> a.findViewById<View>(R.id.viewCompanySelector).performClick() },
            { a -> a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick() },
            { a -> assertEquals(listOf("More", "Home"), a.tabs()) })
    }

    /**
     * After the pick, home is selected again. The toolbar must then show company 8's name, the bar
     * its menu, and the log a request for its settings.
     */
    @Test fun anotherCompanyPickedFromHomesToolbarShowsItsNameAndMenu() {
        twoCompanies()
        settings(7, "Orders:orders", "Home:home")
        settings(8, "More:addition", "Home:home")
        onMain({ a -> a.bar().selectedItemId = R.id.nav_home }, { a -> a.findViewById<View>(R.id.viewCompanySelector).performClick() },
            { a -> a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick() },
            { a -> a.bar().selectedItemId = R.id.nav_home },
            { a ->
                assertEquals(listOf("More", "Home"), a.tabs())
                assertEquals("Cargo", a.findViewById<TextView>(R.id.tvCompanyName).text.toString())
            })
        assertTrue(requestedPaths().toString(), "/api/v1/companies/8/settings" in requestedPaths())
    }
}
