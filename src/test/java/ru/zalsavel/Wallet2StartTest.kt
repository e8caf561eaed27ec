/*
 * Runs the app from its real start under Robolectric: the app object's creation, the launch of
 * MainActivity and sign-in against a local server. The server answers from files in a temporary
 * folder and logs each request it gets. Each sign-in test goes one screen further: number, code,
 * PIN, then the company and its terms. Screens beyond the one under test are swapped for blank
 * fragments. backend writes the answers and starts the server, and toTheCodeScreen types a valid
 * number so the code tests start on the code screen. Each test shuts the server down in a finally
 * block.
 */
package ru.zalsavel

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.StandInServer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import application.AppComponentImpl
import cards.baranka.R
import events.DeepLinkEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import pinkman.Pinkman
import ru.selvotec.core.data.prefs.Prefs
import ru.zalsavel.app.WalletApp
import ru.zalsavel.core_push_api.PushMessage
import ru.zalsavel.core_push_api.PushServiceType

/** wallet2 from its own start: WalletApp, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2StartTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * No activity is launched here: the channels and launch events come only from the app object
     * that Robolectric creates for the test.
     */
    @Test fun startCreatesChannelsAndSendsTheLaunchEvents() {
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        // containsAll lets other channels exist as well. On failure, the message lists the channel
        // ids that were found.
        assertTrue(channels.toString(), channels.containsAll(listOf("identification_channel", "suspicious_device_channel", "news_channel", "default_channel")))
        val statist = (app.component() as AppComponentImpl).performanceAnalyticsProvider.get().statist
        val events = statist.eventSender.sentEvents.map { it.name }
        // Exactly these two events, in this order; any other event sent at start fails the test.
        assertEquals(listOf("launch.firstStart", "launch.sessionStart"), events)
        // The appType user property keeps its value under the __alias_statist_value key.
        assertEquals("stock", statist.userProperties.properties["appType"]!!["__alias_statist_value"].toString())
    }

    @Test fun pushTapGoesFromTheSplashToTheSignInKeepsTheLinkAndIsCounted() {
        // The intent carries the link twice: as a plain extra and inside a background push
        // message.
        val pushTap = Intent(app, MainActivity::class.java).putExtra("link", "wallet2://home")
            .putExtra("push_message", PushMessage.Background(PushServiceType.FIREBASE, mapOf("link" to "wallet2://home")))
        ActivityScenario.launch<MainActivity>(pushTap).use { scenario ->
            scenario.onActivity { activity ->
                val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                // The graph still starts at the splash; the next check shows the app has already
                // left it.
                assertEquals(R.id.splashFragment, host.navController.graph.startDestinationId)
                // The splash leaves for the sign-in as soon as the session is checked.
                assertEquals(R.id.authFragment, host.navController.currentDestination?.id)
                // The link stays held in DeepLinkEvents even though the user landed on the sign-in
                // rather than on the link's screen.
                assertEquals("wallet2://home", DeepLinkEvents.link.value)
                val sent = (app.component() as AppComponentImpl).performanceAnalyticsProvider.get().statist.eventSender.sentEvents
                // single() fails if the push open was counted zero times or more than once. The
                // service parameter names the push service type given in the message.
                assertEquals("firebase", sent.single { it.name == "push.opened" }.params["service"])
            }
        }
    }

    /**
     * Idles the main looper twenty times with 20 ms of real sleep in between, about 400 ms in all.
     * This lets replies handled on the server's and the app's other threads be posted back and run
     * before the next check.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test fun signInAsksTheServerForTheCodeOfAValidNumber() {
        File(backendFolder.root, "post/api/v1/auth/otp.json").apply { parentFile.mkdirs() }.writeText("""{"hash":"h1"}""")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                idle()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the field takes focus and its country
                scenario.onActivity { a ->
                    val field = a.findViewById<EditText>(R.id.etPhoneNumberInput)
                    val continueButton = a.findViewById<Button>(R.id.continueInitialButton)
                    // The field starts with the country prefix already typed.
                    assertEquals("+7", field.text.toString())
                    field.setText("+7 912 34")
                    idle()
                    // A partial number keeps the button disabled; only the full number enables it.
                    assertTrue(!continueButton.isEnabled)
                    field.setText("+7 912 345-67-89")
                    idle()
                    assertTrue(continueButton.isEnabled)
                    continueButton.performClick()
                }
                idle()
            }
            // single() proves the click sent exactly one request.
            val request = JSONObject(File(backendFolder.root, "requests.jsonl").readLines().single())
            assertEquals("/api/v1/auth/otp", request.getString("path"))
            // The body carries the number as the plus sign and digits only; the spaces and dash
            // typed into the field are dropped.
            assertEquals("+79123456789", JSONObject(request.getString("body")).getString("phone"))
        } finally {
            server.shutdown()
        }
    }

    /** Starts the stand-in server on the test's folder, with these answers (path under the folder to JSON). */
    private fun backend(vararg answers: Pair<String, String>): StandInServer {
        // Each pair's path is the method folder, then the API path with .json; missing folders are
        // created first.
        answers.forEach { (path, json) -> File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json) }
        // The property is set before any activity is launched, so the app's first request goes to
        // this server.
        return StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
    }

    /** From the program's start to the SMS code's screen: the number is typed and its code sent. */
    private fun toTheCodeScreen(scenario: ActivityScenario<MainActivity>) {
        idle()
        // Gives the phone field another half second to take focus and its country, as in the
        // number test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        scenario.onActivity { a ->
            a.findViewById<EditText>(R.id.etPhoneNumberInput).setText("+7 912 345-67-89")
            idle()
            a.findViewById<Button>(R.id.continueInitialButton).performClick()
        }
        // After this idle, the code request has been answered and the code screen is shown.
        idle()
    }

    @Test fun sentCodeOpensTheCodeScreenWhereAWrongCodeIsSaidAndHelpIsShown() {
        val server = backend(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.422.json" to """{"error":{"title":"Wrong code","detail":"The code is wrong"}}""",
        )
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                toTheCodeScreen(scenario)
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.otpConfirmationFragment, host.navController.currentDestination?.id)
                    // The title comes from the otp_title string, filled with the number in the
                    // form sent to the server.
                    assertEquals(a.getString(R.string.otp_title, "+79123456789"), a.findViewById<TextView>(R.id.tvOtpTitle).text.toString())
                    // Four digits typed in one go are sent without any button press, since no
                    // click follows.
                    a.findViewById<EditText>(R.id.etOtpCode).setText("1111")
                }
                idle()
                scenario.onActivity { a ->
                    assertEquals("The code is wrong", a.findViewById<TextView>(R.id.tvOtpError).text.toString())
                    assertEquals("", a.findViewById<EditText>(R.id.etOtpCode).text.toString())
                    a.findViewById<Button>(R.id.btnOtpDeliveryHelp).performClick()
                }
                idle()
                // The help opens as a platform dialog, found through Robolectric's record of the
                // latest dialog.
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing)
                assertEquals(app.getString(R.string.auth_otp_confirmation_delivery_help_message),
                    dialog.findViewById<TextView>(android.R.id.message).text.toString())
            }
            // last() skips the earlier code request and reads the confirmation.
            val confirm = JSONObject(File(backendFolder.root, "requests.jsonl").readLines().last())
            assertEquals("/api/v1/auth/otp/confirm", confirm.getString("path"))
            // The hash from the first answer is sent back with the typed code. The body is
            // compared as exact text, so key order matters.
            assertEquals("""{"hash":"h-1","code":"1111"}""", confirm.getString("body"))
        } finally {
            server.shutdown()
        }
    }

    @Test fun rightCodeStoresTheTokensAndGoesToThePinCreation() {
        val server = backend(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to
                """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""",
        )
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                toTheCodeScreen(scenario)
                scenario.onActivity { a ->
                    // The PIN creation screen is not built yet: a blank screen stands in for it.
                    a.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                        override fun instantiate(loader: ClassLoader, name: String): Fragment =
                            if (name.endsWith(".PinCreateFragment")) Fragment() else super.instantiate(loader, name)
                    }
                    a.findViewById<EditText>(R.id.etOtpCode).setText("1234")
                }
                idle()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.pinCreateFragment, host.navController.currentDestination?.id)
                }
            }
            val prefs = Prefs(app)
            // The tokens from the confirmation answer are still in Prefs after the activity has
            // closed.
            assertEquals("a-1", prefs.token)
            assertEquals("r-1", prefs.refreshToken)
        } finally {
            server.shutdown()
        }
    }

    @Test fun aPinTypedAfterTheRightCodeIsStoredAndTheCompanyAndItsTermsAreAskedFor() {
        val server = backend(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to
                """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""",
            "get/api/v1/companies.json" to """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""",
            "get/api/v1/companies/7/terms.json" to
                """{"agreements":[{"title":"Agreement","url":"https://example.org/a","signed_at":null}],"terms_of_use":[]}""",
        )
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                toTheCodeScreen(scenario)
                scenario.onActivity { a ->
                    // The agreements' screen is not built yet: a blank screen stands in for it.
                    a.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                        override fun instantiate(loader: ClassLoader, name: String): Fragment =
                            if (name.endsWith(".PersonalDataAgreementsFragment")) Fragment() else super.instantiate(loader, name)
                    }
                    a.findViewById<EditText>(R.id.etOtpCode).setText("1234")
                }
                idle()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.pinCreateFragment, host.navController.currentDestination?.id)
                    val keyboard = a.findViewById<ViewGroup>(R.id.pinKeyboard)
                    // Keys are found by text among the keyboard's direct Button children; single()
                    // fails if a digit has no key or more than one.
                    val keys = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.filterIsInstance<Button>()
                    listOf("1", "9", "7", "3").forEach { digit -> keys.single { it.text == digit }.performClick() }
                }
                idle()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.personalDataAgreementsFragment, host.navController.currentDestination?.id)
                }
            }
            // The four tapped digits became the stored PIN.
            assertTrue(Pinkman(app).isValidPin("1973"))
            // The id of the only company in the list is kept as the chosen company.
            assertEquals(7L, Prefs(app).companyId)
            val requests = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }
            // drop(2) skips the code request and its confirmation, leaving the calls made after
            // the PIN in their order.
            assertEquals(listOf("/api/v1/companies", "/api/v1/companies/7/terms"), requests.drop(2).map { it.getString("path") })
        } finally {
            server.shutdown()
        }
    }
}
