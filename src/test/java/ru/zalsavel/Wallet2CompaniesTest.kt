/*
 * Runs wallet2 from a fresh start through phone sign-in, code confirmation and PIN creation to the
 * companies screen, with a local StandInServer answering from JSON files in a temporary folder.
 * The test swaps the companies answer between steps and calls the companies view model's refresh
 * after each swap: first no company, then a failing answer, then two companies, of which the
 * second is picked. The pick must be stored in Prefs as company 8, and it must lead to a request
 * for that company's terms as the last recorded request.
 */
package ru.zalsavel

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import org.json.JSONObject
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
import java.time.Duration
import ru.selvotec.core.data.prefs.Prefs
import ru.zalsavel.app.WalletApp
import ru.zalsavel.feature_companies_impl.companies.presentation.CompaniesFragment

/** wallet2 from its own start to the companies screen: no company, then the server's list, a pick. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2CompaniesTest {
    /**
     * A new folder per test holds the answer files and the request log.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * The server is shut down at the end, so its URL must not reach the next test.
     */
    @After fun clearBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * Twenty rounds of draining the paused main looper, with 20 ms sleeps between them, give about
     * 400 ms of real time for work on other threads, such as calls to the local server, to post
     * back.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Reads the NavHostFragment's current destination id; it is null before any graph is set.
     */
    private fun destination(a: MainActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    @Test fun noCompanyOpensTheCompaniesWhereAPickedOneIsReportedToThePinCreation() {
        // Sign-in needs an OTP hash, then tokens once the code is confirmed.
        answer("post/api/v1/auth/otp.json", """{"hash":"h-1"}""")
        answer("post/api/v1/auth/otp/confirm.json", """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""")
        // An empty company list leads the flow to the companies screen with nothing in it.
        answer("get/api/v1/companies.json", "[]")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                idle()
                // Advances the main looper clock by 500 ms, so tasks posted with a delay up to
                // then run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                scenario.onActivity { a ->
                    // The agreements' screen is not built yet: a blank screen stands in for it.
                    a.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                        override fun instantiate(loader: ClassLoader, name: String): Fragment =
                            if (name.endsWith(".PersonalDataAgreementsFragment")) Fragment() else super.instantiate(loader, name)
                    }
                    a.findViewById<EditText>(R.id.etPhoneNumberInput).setText("+7 912 345-67-89")
                    idle()
                    a.findViewById<Button>(R.id.continueInitialButton).performClick()
                }
                idle()
                scenario.onActivity { it.findViewById<EditText>(R.id.etOtpCode).setText("1234") }
                idle()
                scenario.onActivity { a ->
                    val keyboard = a.findViewById<ViewGroup>(R.id.pinKeyboard)
                    // Only Button children of the keyboard count as keys.
                    val keys = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.filterIsInstance<Button>()
                    // single fails if a digit is on no key or on more than one key.
                    listOf("1", "9", "7", "3").forEach { digit -> keys.single { it.text == digit }.performClick() }
                }
                idle()
                // No company yet: the companies screen says so.
                scenario.onActivity { a ->
                    assertEquals(R.id.companiesFragment, destination(a))
                    // The companies screen shows the empty-list text while the server has no
                    // company.
                    assertEquals(a.getString(R.string.companies_empty), a.findViewById<TextView>(R.id.emptyView).text.toString())
                    assertTrue(a.findViewById<TextView>(R.id.emptyView).isShown)
                }
                // Reaches the screen through the nav host's primary fragment. The cast fails if
                // another screen is on top.
                fun refresh() = scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    (host.childFragmentManager.primaryNavigationFragment as CompaniesFragment).viewModel.refresh()
                }
                // A pull the server fails is said, and the list no longer claims there is no company.
                File(backendFolder.root, "get/api/v1/companies.json").delete()
                // After the refresh below, a toast with the no-connection text is expected and the
                // empty text is hidden.
                answer("get/api/v1/companies.500.json", "oops")
                refresh()
                idle()
                scenario.onActivity { a ->
                    assertEquals(a.getString(R.string.error_no_connection), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                    assertTrue(!a.findViewById<TextView>(R.id.emptyView).isShown)
                }
                // The failing answer is removed before the new list is written.
                File(backendFolder.root, "get/api/v1/companies.500.json").delete()
                // The server now has two; a pull on the list shows them.
                answer("get/api/v1/companies.json", """[{"id":7,"name":"Park","type":{"id":1,"title":"Taxi"},"is_anonymous":false},""" +
                    """{"id":8,"name":"Depot","type":{"id":2,"title":null},"is_anonymous":false}]""")
                // Company 8 has one unsigned agreement, which sends the flow to the agreements
                // screen after the pick.
                answer("get/api/v1/companies/8/terms.json", """{"agreements":[{"title":"Offer","url":"u","signed_at":null}],"terms_of_use":[]}""")
                refresh()
                idle()
                scenario.onActivity { a ->
                    assertTrue(!a.findViewById<TextView>(R.id.emptyView).isShown)
                    val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                    // Each row's title view holds the company name, in the order of the answer.
                    val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
                    assertEquals(listOf("Park", "Depot"), names)
                    // Child 1 is the second company, id 8.
                    list.getChildAt(1).performClick()
                }
                idle()
                // The pick is the current company; the PIN creation hears of it and checks its agreements (unsigned).
                scenario.onActivity { a -> assertEquals(R.id.personalDataAgreementsFragment, destination(a)) }
            }
            // companyId is a Long, hence 8L.
            assertEquals(8L, Prefs(app).companyId)
            val paths = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }
            // The terms request for company 8 must be the last one the server recorded.
            assertEquals("/api/v1/companies/8/terms", paths.last())
        } finally {
            server.shutdown()
        }
    }
}
