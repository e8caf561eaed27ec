/*
 * Signs in through the real screens against a local server and checks the tab that the company's
 * settings put first, here Applications or More. It also checks the way from Home's history action
 * to Applications. answers writes the sign-in, company, signed-terms and settings files, with any
 * extra answers added or replacing those. withServer runs a test with the server up and stops it
 * afterward. Lists are measured and laid out by hand before their texts are read.
 */
package ru.zalsavel

import android.content.Intent
import ru.selvotec.texts
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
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

/** wallet2's More and Applications tabs, reached through the program's own start: sign-in, code, PIN, main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2TabsTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()
    private val icon = """{"normal":null,"url":null,"overlay":false}"""

    @After fun clearBackend() {
        System.clearProperty("backend.url")
        // DeepLinkEvents is an object whose link outlives each test, so it is cleared here along
        // with the server address.
        events.DeepLinkEvents.link.value = null
    }

    /**
     * About 400 ms of idling and real waiting, so server replies reach the main thread.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * The settings put firstTab first and mark it as home, followed by a Home tab. The signed
     * agreement lets sign-in pass the agreements screen, and map plus extra replaces any default
     * answer with the same path.
     */
    private fun answers(firstTab: String, vararg extra: Pair<String, String>) {
        (mapOf(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to
                """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""",
            "get/api/v1/companies.json" to """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""",
            "get/api/v1/companies/7/terms.json" to
                """{"agreements":[{"title":"Agreement","url":"https://example.org/a","signed_at":"2024-01-01"}],"terms_of_use":[]}""",
            "get/api/v1/companies/7/settings.json" to
                """{"menu":[{"title":"First","type":"$firstTab","is_active":true,"is_home":true,"icon":$icon},
                {"title":"Home","type":"home","is_active":true,"is_home":false,"icon":$icon}],
                "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""",
        ) + extra).forEach { (path, json) -> File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json) }
    }

    private fun shown(list: RecyclerView): List<String> {
        // Exact 1080 by 4000 pixel specs lay out and bind the rows of these short lists before
        // their texts are read; empty texts are dropped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return texts(list).filter { it.isNotEmpty() }
    }

    private fun withServer(block: () -> Unit) {
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        // The server stops even when block fails an assertion.
        try { block() } finally { server.shutdown() }
    }

    /**
     * One withdraw application with the given id and title; its amount and description are the
     * same in every call.
     */
    private fun application(id: Int, title: String) = """{"id":$id,"type":"withdraw","icon":$icon,"title":"$title","error":null,
        "error_reason":null,"receipt":null,"descriptions":"To card","amount":"250.00","theme":"success","from":null,"to":null,
        "created_at":"2024-03-01T10:00:00"}"""

    @Test fun applicationsTabAsTheFirstTabListsTheUsersApplications() {
        answers("payment_requests", "get/api/v1/applications.json" to
            """{"items":[${application(1, "Withdrawal")}],"meta":{"next_cursor":null}}""")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    // The main screen is the host's only fragment, and its own nav controller
                    // tracks the tabs.
                    val main = host.childFragmentManager.fragments.single() as MainFragment
                    assertEquals(R.id.nav_applications, main.childNavController.currentDestination?.id)
                    // A row shows the title and the amount, then the description.
                    assertEquals(listOf("Withdrawal  250.00", "To card"), shown(a.findViewById(R.id.recyclerView)))
                    // The toolbar title is the company's name from the companies answer.
                    assertEquals("Acme", a.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).title)
                }
            }
        }
    }

    @Test fun applicationsTabSaysWhenThereIsNone() {
        // An empty items list shows only the applications_empty text.
        answers("payment_requests", "get/api/v1/applications.json" to """{"items":[],"meta":{"next_cursor":null}}""")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    val shown = shown(a.findViewById(R.id.recyclerView))
                    assertTrue(shown.toString(), shown == listOf(a.getString(R.string.applications_empty)))
                }
            }
        }
    }

    @Test fun applicationsTabSaysAFailedLoadAndNotThatThereIsNone() {
        // A 500 answer whose body is not JSON.
        answers("payment_requests", "get/api/v1/applications.500.json" to "oops")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    assertEquals(a.getString(R.string.error_no_connection), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                    // After the failure, the list shows nothing: the error goes to a toast rather
                    // than the empty text.
                    assertEquals(emptyList<String>(), shown(a.findViewById(R.id.recyclerView)))
                }
            }
        }
    }

    @Test fun moreTabAsTheFirstTabListsTheCompanysModulesAndOpensTheirLinks() {
        // Three modules: the inactive requisites module is left out, and the additional menu,
        // which has no title of its own, adds its items.
        answers("addition", "get/api/v1/companies/7/more.json" to """{"modules":[
            {"type":"contacts","title":"Contacts","is_active":true},
            {"type":"requisites","title":"Requisites","is_active":false},
            {"type":"additional_menu","title":null,"is_active":true,"items":[{"title":"Referrals","link":"app://referrals"}]}]}""",
            "get/api/v1/profile.json" to "{}")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    val main = host.childFragmentManager.fragments.single() as MainFragment
                    assertEquals(R.id.nav_more, main.childNavController.currentDestination?.id)
                    val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                    // The active modules, a section each, in the server's order.
                    assertEquals(listOf("Contacts", "Referrals"), shown(list))
                    (0 until list.childCount).map { list.getChildAt(it) }.single { texts(it).contains("Referrals") }.performClick()
                }
                idle()
                // The main screen takes the link; no destination takes it, so the device is asked to open it.
                assertEquals("app://referrals", shadowOf(app).nextStartedActivity?.dataString)
            }
        }
    }

    @Test fun homesHistoryItemOpensTheApplicationsTab() {
        // Home is the first tab and has no modules; the applications answer serves the tab that
        // the history action opens.
        answers("home", "get/api/v1/companies/7/home/modules.json" to """{"modules":[]}""",
            "get/api/v1/applications.json" to """{"items":[${application(2, "Deposit")}],"meta":{"next_cursor":null}}""")
        withServer {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    val toolbar = a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                    // performIdentifierAction returns true only when the history item exists and
                    // its action is handled.
                    assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_history, 0))
                }
                idle()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    val main = host.childFragmentManager.fragments.single() as MainFragment
                    // The history action switched the main screen's own navigation to the
                    // applications tab.
                    assertEquals(R.id.nav_applications, main.childNavController.currentDestination?.id)
                    assertEquals(listOf("Deposit  250.00", "To card"), shown(a.findViewById(R.id.recyclerView)))
                }
            }
        }
    }
}
