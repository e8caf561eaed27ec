/*
 * Runs the wallet from MainActivity against a StandInServer whose files in backendFolder play the
 * backend, for a user whose company list starts empty. backend.url points at the server during the
 * test and is cleared after it. The test signs in, types a PIN and sees the empty companies
 * screen. It then swaps in two companies, refreshes, picks the first, signs its terms and reaches
 * the main screen. Last, it checks the stored company id and the order of requests in the server's
 * log.
 */
package ru.selvotec

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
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
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_companies_impl.companies.presentation.CompaniesFragment
import java.io.File

/** The wallet's companies screen, reached from its own start: a new user without a company. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletCompaniesTest {
    @get:Rule val backendFolder = TemporaryFolder()

    @After fun forgetTheBackend() {
        // Removes the server address the test set, so it does not outlast the test.
        System.clearProperty("backend.url")
    }

    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Writes the answer for a method and path, creating its folders first; the server reads these
     * files on each request, so answers can change mid-test.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Twenty rounds of draining the main looper and sleeping 20 ms, about 400 ms in all, so that
     * calls to the server and the work they post can finish.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test fun noCompanyOpensTheCompaniesAndAPickedOneIsReported() {
        answer("post/api/v1/auth/otp.json", """{"hash":"h-1"}""")
        answer("post/api/v1/auth/otp/confirm.json", """{"access_token":"acc-1","refresh_token":"ref-1","expires_in":"3600","created_at":"0"}""")
        answer("get/api/v1/companies.json", "[]")
        // Started after the first answers are written and before launch, so the app's first calls
        // already find them.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    a.typePin(R.id.keyboard, "1973")
                }
                idle()
                // No company yet: the companies screen says so.
                scenario.onActivity { a ->
                    assertEquals(R.id.companiesFragment, a.getNavController()!!.currentDestination!!.id)
                    assertEquals(a.getString(R.string.companies_empty), a.findViewById<TextView>(R.id.emptyText).text.toString())
                    assertTrue(a.findViewById<TextView>(R.id.emptyText).isShown)
                }
                // The server now has two; a pull on the list shows them.
                answer("get/api/v1/companies.json", """[{"id":7,"name":"Park","type":{"id":1,"title":"Taxi"},"is_anonymous":false},""" +
                    """{"id":8,"name":"Depot","type":{"id":2,"title":null},"is_anonymous":false}]""")
                // Company 7's only agreement has signed_at null, so its terms are unsigned and the
                // terms screen opens after the pick.
                answer("get/api/v1/companies/7/terms.json", """{"agreements":[{"title":"Offer","url":"u","signed_at":null}],"terms_of_use":[]}""")
                answer("post/api/v1/companies/7/terms/sign.json", "{}")
                // Calls the fragment's view model refresh directly instead of a pull gesture, so
                // the list is fetched again and the two-company file is served.
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    (host.childFragmentManager.primaryNavigationFragment as CompaniesFragment).viewModel.refresh()
                }
                idle()
                scenario.onActivity { a ->
                    val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                    val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvCompanyName).text.toString() }
                    assertEquals(listOf("Park", "Depot"), names)
                    list.getChildAt(0).performClick()
                }
                idle()
                // The pick is the current company; its terms are not signed yet: they open, and are signed.
                scenario.onActivity { a ->
                    assertEquals(R.id.companyTermsFragment, a.getNavController()!!.currentDestination!!.id)
                    a.findViewById<android.view.View>(R.id.progressButtonAction).performClick()
                }
                idle()
                // The PIN screen hears of the pick and the main screen opens.
                scenario.onActivity { a -> assertEquals(R.id.mainFragment, a.getNavController()!!.currentDestination!!.id) }
            }
            // Read after the scenario has closed: the pick is kept in Prefs as 7.
            assertEquals(7L, ru.selvotec.core.data.prefs.Prefs(app).companyId)
            val paths = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }
            // The sign request must come after the last fetch of the company list; the list of
            // paths is the failure message.
            assertTrue(paths.toString(), paths.indexOf("/api/v1/companies/7/terms/sign") > paths.lastIndexOf("/api/v1/companies"))
        } finally {
            server.shutdown()
        }
    }
}
