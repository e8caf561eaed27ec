/*
 * Runs the wallet from WalletApp's start through MainActivity and checks its first screens and
 * start-up work. That covers notification channels, the session event, deep-link extras, phone
 * sign-in and its refusals, the SMS code, PIN creation, company terms, the licence list, the
 * returning user's PIN and the inactivity lock. Tests that need a backend call backend, which
 * writes each answer file into the temporary folder, starts a StandInServer there and publishes
 * its url in backend.url. They stop it in finally and read requests.jsonl for what the app sent.
 * Between steps, idle drains the main looper and gives background calls time to land.
 */
package ru.selvotec

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import backend.StandInServer
import com.google.android.material.textfield.TextInputLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cards.baranka.R
import com.google.firebase.analytics.FirebaseAnalytics
import events.DeepLinkEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import java.io.File
import java.time.Duration
import ru.selvotec.app.WalletApp

/** The wallet program from its own start: WalletApp, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletStartTest {
    /**
     * A fresh folder per test, so answers and logs never carry over.
     */
    @get:Rule val backendFolder = TemporaryFolder()

    /**
     * The property is JVM-wide, so the stopped server's url is removed after each test.
     */
    @After fun forgetTheBackend() {
        System.clearProperty("backend.url")
    }
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Defaults to a plain start of MainActivity; the deep-link test passes its own intent with
     * extras.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent)

    @Test fun startCreatesChannelsLogsTheSessionAndShowsTheSplash() {
        launch().use { scenario ->
            val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
            // containsAll, so channels beyond these three don't fail the test; the list is the
            // failure message.
            assertTrue(channels.toString(), channels.containsAll(listOf("documents_channel", "identification_channel", "suspicious_device_channel")))
            assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.any { it.first == "session_start" })
            // The splash is the graph's start destination, whichever screen the start then moves
            // on to.
            scenario.onActivity { assertEquals(R.id.splashFragment, it.getNavController()!!.graph.startDestinationId) }
        }
    }

    @Test fun pushTapClickActionGoesBeforeTheLinkAndWaitsForTheMainScreen() {
        // Both extras on one launch intent, with no sign-in done.
        launch(Intent(app, MainActivity::class.java).putExtra("click_action", "wallet://nowhere").putExtra("link", "wallet://other")).use {
            // The click action is taken off the intent, the link not; it waits for the main screen (after the sign-in).
            assertEquals("wallet://nowhere", DeepLinkEvents.link.value)
            // No toast yet, because nothing has tried to open the link before the main screen.
            assertNull(ShadowToast.getTextOfLatestToast())
            it.onActivity { a -> assertEquals("wallet://other", a.intent.getStringExtra("link")) }
        }
        // DeepLinkEvents.link is held on the object, not the test, so it is reset for the tests
        // that follow.
        DeepLinkEvents.link.value = null
    }

    /** Starts the stand-in server on the test's folder, with these answers (path under the folder to JSON). */
    private fun backend(vararg answers: Pair<String, String>): StandInServer {
        // Each pair is a path under the folder, such as "post/api/v1/auth/otp.json", and the JSON
        // answered for it; a status before .json, as in otp.422.json, gives a refusal.
        answers.forEach { (path, json) -> File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json) }
        return StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
    }

    /**
     * Twenty rounds of draining the main looper and sleeping 20 ms, about 400 ms in all, so
     * replies from other threads reach the looper before the next check.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test fun signInChecksTheNumberAndShowsTheServersRefusal() {
        // Only the refused OTP answer exists, and its error is a plain string here, unlike the
        // title and detail object of the code check.
        val server = backend("post/api/v1/auth/otp.422.json" to """{"error":"Too many codes, try later"}""")
        try {
            launch().use { scenario ->
                idle()
                scenario.onActivity { a ->
                    val field = a.findViewById<EditText>(R.id.etPhoneNumberInput)
                    val continueButton = a.findViewById<Button>(R.id.btnAuthContinue)
                    // A number that is too short is caught on the screen with a helper text and
                    // sends no request.
                    field.setText("+7 912 34")
                    continueButton.performClick()
                    assertEquals(a.getString(R.string.auth_phone_len_incomplete), a.findViewById<TextInputLayout>(R.id.tilPhoneNumberInput).helperText)
                    field.setText("+7 912 345-67-89")
                    // Without this second of virtual time, the second click would fall inside the
                    // guard.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap guard
                    continueButton.performClick()
                }
                idle()
                // The server's error string shows as the field's error, not its helper text.
                scenario.onActivity { a ->
                    assertEquals("Too many codes, try later", a.findViewById<TextInputLayout>(R.id.tilPhoneNumberInput).error)
                }
            }
            // single means only the full number reached the server, sent as "+79123456789" with
            // its spaces and dashes dropped.
            val request = JSONObject(File(backendFolder.root, "requests.jsonl").readLines().single())
            assertEquals("+79123456789", JSONObject(request.getString("body")).getString("phone"))
        } finally {
            server.shutdown()
        }
    }

    @Test fun smsCodeIsCheckedByTheServerAndAWrongOneIsSaid() {
        // The code request succeeds with hash h-1, and the confirm request is refused.
        val server = backend(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.422.json" to """{"error":{"title":"Wrong code","detail":"The code is wrong"}}""",
        )
        try {
            launch().use { scenario ->
                idle()
                scenario.onActivity { a ->
                    a.findViewById<EditText>(R.id.etPhoneNumberInput).setText("+7 912 345-67-89")
                    a.findViewById<Button>(R.id.btnAuthContinue).performClick()
                }
                idle()
                scenario.onActivity { a ->
                    assertEquals(R.id.otpConfirmationFragment, a.getNavController()!!.currentDestination!!.id)
                    // No button is pressed: typing the four digits is enough to send the code for
                    // checking.
                    a.findViewById<EditText>(R.id.etOtpCode).setText("1111")
                }
                idle()
                scenario.onActivity { a ->
                    assertEquals("The code is wrong", a.findViewById<android.widget.TextView>(R.id.tvOtpError).text.toString())
                    // After a refusal the code field is emptied for a new try.
                    assertEquals("", a.findViewById<EditText>(R.id.etOtpCode).text.toString())
                }
            }
            // The last logged request is the confirm, carrying the hash from the first answer.
            val confirm = JSONObject(File(backendFolder.root, "requests.jsonl").readLines().last())
            assertEquals("/api/v1/auth/otp/confirm", confirm.getString("path"))
            assertEquals("h-1", JSONObject(confirm.getString("body")).getString("hash"))
        } finally {
            server.shutdown()
        }
    }

    @Test fun rightCodeStoresTheSessionThenThePinIsCreatedAndTheCompanysTermsChecked() {
        // Answers for the whole path: the code, a confirm with tokens, one company with id 7, and
        // its terms already signed.
        val server = backend(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to """{"access_token":"acc-1","refresh_token":"ref-1","expires_in":"3600","created_at":"0"}""",
            "get/api/v1/companies.json" to """[{"id":7,"name":"Park","type":{"id":1,"title":null},"is_anonymous":false}]""",
            "get/api/v1/companies/7/terms.json" to """{"agreements":[{"title":"Offer","url":"u","signed_at":"2026-01-01"}],"terms_of_use":[]}""",
        )
        try {
            launch().use { scenario ->
                scenario.signIn()
                // signIn leaves the app at PIN creation, whose keyboard has a different id from
                // the PIN input's.
                scenario.onActivity { a ->
                    assertEquals(R.id.pinCreateFragment, a.getNavController()!!.currentDestination!!.id)
                    a.typePin(R.id.keyboard, "1973")
                }
                idle()
            }
            // The new PIN and the access token from the confirm answer are both kept by the app.
            assertTrue(pinkman.Pinkman(app).isValidPin("1973"))
            assertEquals("acc-1", ru.selvotec.core.data.prefs.Prefs(app).token)
            // Paths come in the order they were sent; only the first four are compared, and in
            // that order.
            val paths = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }
            // Then the main screen opens and asks for its own data.
            assertEquals(listOf("/api/v1/auth/otp", "/api/v1/auth/otp/confirm", "/api/v1/companies", "/api/v1/companies/7/terms"), paths.take(4))
        } finally {
            server.shutdown()
        }
    }

    @Test fun licenceLinkListsTheServersTermsAndOpensOne() {
        // A single term with signed_at null, answered for the licence list.
        val server = backend("get/api/v1/terms.json" to """{"terms_of_use":[{"title":"User agreement","url":"https://example.org/a","signed_at":null}]}""")
        try {
            launch().use { scenario ->
                idle()
                scenario.onActivity { it.findViewById<android.view.View>(R.id.tvAuthLicense).performClick() }
                idle()
                scenario.onActivity { a ->
                    val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
                    // The list's rows are plain TextViews, so child 0 is the first term's title.
                    val row = list.getChildAt(0) as android.widget.TextView
                    assertEquals("User agreement", row.text.toString())
                    row.performClick()
                }
                idle()
                scenario.onActivity { a ->
                    val opened = shadowOf(a).nextStartedActivity
                    assertEquals(Intent.ACTION_VIEW, opened.action)
                    assertEquals("https://example.org/a", opened.dataString)
                }
            }
        } finally {
            server.shutdown()
        }
    }

    @Test fun returningUserStartsAtThePinAndAWrongOneIsSaid() {
        // With a stored PIN, the start goes to the PIN input, not the phone sign-in.
        pinkman.Pinkman(app).createPin("2580")
        launch().use { scenario ->
            idle()
            scenario.onActivity { a ->
                assertEquals(R.id.pinInputFragment, a.getNavController()!!.currentDestination!!.id)
                a.typePin(R.id.pinKeyboard, "1111")
            }
            idle()
            scenario.onActivity { a ->
                assertEquals(a.getString(R.string.pin_input_wrong, 4), a.findViewById<android.widget.TextView>(R.id.pinStatus).text.toString())
                assertEquals(R.id.pinInputFragment, a.getNavController()!!.currentDestination!!.id)
            }
        }
    }

    /**
     * No PIN is created, so this starts at the phone sign-in.
     */
    @Test fun inactivityTimeoutAsksForThePinAgain() {
        launch().use { scenario ->
            idle()
            scenario.onActivity { assertEquals(R.id.authFragment, it.getNavController()!!.currentDestination!!.id) }
            // Moves virtual time one second past config.AppConfig.INACTIVITY_TIMEOUT; the app then
            // asks for a PIN even though none was set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(config.AppConfig.INACTIVITY_TIMEOUT.toLong() + 1000))
            idle()
            scenario.onActivity { assertEquals(R.id.pinInputFragment, it.getNavController()!!.currentDestination!!.id) }
        }
    }

    @Test fun unsignedCompanyTermsAreListedAndSigned() {
        // As in the PIN-creation test, except that the company's one agreement has signed_at null
        // and signing is answered with an empty object.
        val server = backend(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to """{"access_token":"acc-1","refresh_token":"ref-1","expires_in":"3600","created_at":"0"}""",
            "get/api/v1/companies.json" to """[{"id":7,"name":"Park","type":{"id":1,"title":null},"is_anonymous":false}]""",
            "get/api/v1/companies/7/terms.json" to """{"agreements":[{"title":"Offer","url":"u","signed_at":null}],"terms_of_use":[]}""",
            "post/api/v1/companies/7/terms/sign.json" to "{}",
        )
        try {
            launch().use { scenario ->
                scenario.signIn()
                scenario.onActivity { a ->
                    a.typePin(R.id.keyboard, "5555")
                }
                idle()
                scenario.onActivity { a ->
                    assertEquals(R.id.companyTermsFragment, a.getNavController()!!.currentDestination!!.id)
                    a.onBackPressedDispatcher.onBackPressed()
                    // The message states the rule being checked: back does not leave the terms
                    // screen.
                    assertEquals("back can't leave it", R.id.companyTermsFragment, a.getNavController()!!.currentDestination!!.id)
                    val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
                    // The row at child 1 reads terms_not_signed for the unsigned agreement.
                    assertEquals(a.getString(R.string.terms_not_signed), list.getChildAt(1).findViewById<android.widget.TextView>(R.id.tvLinkSigned).text.toString())
                    // The progress button sends the signing request.
                    a.findViewById<android.view.View>(R.id.progressButtonAction).performClick()
                }
                idle()
            }
            val paths = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }
            // Signed, then the main screen opens and asks for the company's settings.
            val signed = paths.indexOf("/api/v1/companies/7/terms/sign")
            // signed > 0 also means at least one request came before the signing; the settings
            // request has to come after it.
            assertTrue(paths.toString(), signed > 0 && paths.indexOf("/api/v1/companies/7/settings") > signed)
        } finally {
            server.shutdown()
        }
    }
}
