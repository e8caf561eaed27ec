/*
 * Covers the wallet app's returning session, log out, having no company, links from pushes, and
 * the screens reached from the More and other tabs, each from a real launch against a local
 * file-backed server. answers writes the sign-in, one company with signed terms, a profile, and a
 * one-item menu whose single tab type each test chooses. run starts the server, sets backend.url,
 * and launches MainActivity once or twice in order. A before step therefore leaves a signed-in
 * state behind for the second launch. root and inner read the outer and tab navigation
 * controllers, and requests reads the server's log for checks on what was sent.
 */
package ru.zalsavel

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import java.io.File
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
import ru.selvotec.settle
import ru.selvotec.texts
import ru.zalsavel.app.WalletApp
import ru.zalsavel.features.main.presentation.MainFragment

/** wallet2's session (PIN input, log out, no company, links) and the screens its tabs and More open, from its start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2MoreScreensTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()
    /**
     * Empty icon JSON, spliced into the menu and application answers.
     */
    private val icon = """{"normal":null,"url":null,"overlay":false}"""
    /**
     * Served as the profile in every test here; its legal form has the id that the legal forms
     * screen should show as chosen.
     */
    private val profile = """{"id":1,"first_name":"Ivan","last_name":"Petrov","middle_name":null,"phone":"79123456789",
        "email":null,"inn":null,"legal_form":{"id":2,"title":"Self-employed","is_self_employed":true}}"""

    /**
     * Clears the server address and the shared deep-link value after each test, so neither reaches
     * the next one.
     */
    @After fun clear() {
        System.clearProperty("backend.url")
        events.DeepLinkEvents.link.value = null
    }

    /**
     * Creates the nested folders for the path, then writes the answer body.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /** The sign-in's answers, one company with signed terms, and a menu whose home tab is [firstTab]. */
    private fun answers(firstTab: String, vararg extra: Pair<String, String>) = (mapOf(
        "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
        "post/api/v1/auth/otp/confirm.json" to """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""",
        "get/api/v1/companies.json" to """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""",
        "get/api/v1/companies/7/terms.json" to """{"agreements":[{"title":"A","url":"https://example.org/a","signed_at":"2024-01-01"}],"terms_of_use":[]}""",
        "get/api/v1/companies/7/settings.json" to """{"menu":[{"title":"First","type":"$firstTab","is_active":true,"is_home":true,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""",
        "get/api/v1/profile.json" to profile,
    ) + extra).forEach { (path, json) -> answer(path, json) }

    /** The program started from its launcher (after an earlier start, [before]), on one stand-in server. */
    private fun run(before: ((ActivityScenario<MainActivity>) -> Unit)? = null, block: (ActivityScenario<MainActivity>) -> Unit) {
        // The property is set before any launch, so both launches talk to this server.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        // listOfNotNull skips a missing before step. Each remaining step gets its own launch, and
        // use closes that scenario before the next starts. A second launch therefore starts the
        // app again with whatever the first one stored.
        try { listOfNotNull(before, block).forEach { ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use(it) } }
        finally { server.shutdown() }
    }

    private fun root(a: MainActivity) = (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    /**
     * single() fails unless the root host holds exactly one fragment, and that fragment must be
     * the main screen, whose child controller runs the tabs.
     */
    private fun inner(a: MainActivity) = ((a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.fragments.single() as MainFragment).childNavController
    /**
     * One logged request per line, with slashes still escaped.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines()

    private fun typePin(a: MainActivity) {
        val keyboard = a.findViewById<ViewGroup>(R.id.pinKeyboard)
        val keys = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.filterIsInstance<Button>()
        // Types the same four digits every time, so a PIN set at sign-in matches the one typed
        // later.
        listOf("1", "9", "7", "3").forEach { digit -> keys.single { it.text == digit }.performClick() }
    }

    /** The visible row (a list's child) that shows [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Fixed exact sizes make the list lay out and bind its rows, and the 4000 px height leaves
        // room for all of them. Unlike single(), first() takes the earliest row showing the text
        // even when several match.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    @Test fun returningUserStartsAtThePinInputAndTheProfilesLogOutLeavesForTheSignIn() {
        answers("profile")
        // The first launch signs in and sets the PIN. The second launch must then begin at PIN
        // input, not at sign-in.
        run({ it.signIn() }) { scenario ->
            settle()
            scenario.onActivity { a -> assertEquals(R.id.pinInputFragment, root(a).currentDestination?.id); typePin(a) }
            // Settled twice so the work started by the PIN and the loads after it both finish
            // before the checks.
            settle(); settle()
            scenario.onActivity { a ->
                assertEquals(R.id.mainFragment, root(a).currentDestination?.id)
                assertEquals(R.id.nav_profile, inner(a).currentDestination?.id)
                row(a.findViewById(R.id.recyclerView), "Log out").performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals(R.id.authFragment, root(a).currentDestination?.id)
                // Log out leaves no stored token.
                assertEquals(null, ru.selvotec.core.data.prefs.Prefs(a).token)
            }
        }
    }

    @Test fun leavingTheCompaniesWithoutACompanyAsksThePinAgain() {
        // An empty company list sends sign-in to the companies screen, and back from there is
        // expected to return to PIN creation.
        answers("profile", "get/api/v1/companies.json" to "[]")
        run { scenario ->
            scenario.signIn()
            scenario.onActivity { a ->
                assertEquals(R.id.companiesFragment, root(a).currentDestination?.id)
                a.onBackPressedDispatcher.onBackPressed()
            }
            settle()
            // Counts logged lines where the path ends in companies followed by a quote. The list
            // request matches, while paths like companies/7/terms do not.
            val asked = requests().count { "companies\"" in it }
            scenario.onActivity { a -> assertEquals(R.id.pinCreateFragment, root(a).currentDestination?.id); typePin(a) }
            settle()
            // The PIN typed again checks the companies again, which opens the companies screen again.
            assertTrue(requests().count { "companies\"" in it } > asked)
            scenario.onActivity { a -> assertEquals(R.id.companiesFragment, root(a).currentDestination?.id) }
        }
    }

    @Test fun aPushTapsLinkOpensOnTheDeviceOnceTheMainScreenIsUp() {
        answers("profile")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            // The link arrives as an intent extra on the first launch.
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("link", "https://example.org/news")).use { scenario ->
                settle()
                // Before sign-in the link must not be opened yet.
                assertEquals(null, shadowOf(app).nextStartedActivity)
                scenario.signIn()
                val started = shadowOf(app).nextStartedActivity
                assertEquals("https://example.org/news", started?.dataString)
                // The shared link value is empty again after being opened, so it does not open a
                // second time.
                assertEquals(null, events.DeepLinkEvents.link.value)
            }
        } finally { server.shutdown() }
    }

    /**
     * Three More modules: contacts, a legal form with value 2, and requisites.
     */
    private val more = "get/api/v1/companies/7/more.json" to """{"modules":[{"type":"contacts","title":"Contacts","is_active":true},
        {"type":"legal_form","title":"Legal form","is_active":true,"legal_form":{"value":2,"title":"Self-employed"}},
        {"type":"requisites","title":"Requisites","is_active":true}]}"""

    @Test fun moresContactsAndRequisitesRowsOpenTheirScreens() {
        // The menu's single tab type is addition; the later legal form check expects the More
        // tab's id, nav_more.
        answers("addition", more, "get/api/v1/contacts.json" to """{"name":"Support","items":[{"title":"Call us","link":"tel:88005553535"}]}""",
            "get/api/v1/requisites.json" to """{"items":[{"id":21,"description":"*4321","display_name":"Salary card","type":{"slug":"bank_card","id":8,"title":"Bank card"},
            "is_available":true,"requisite":{"account_number":"*4321","first_name":"Ivan","last_name":"Petrov","bank_name":"Sberbank"},"is_default":true}],
            "allow_types":[],"can_create":{"status":true,"message":{"title":"","text":""}},"can_edit":{"status":true,"message":{"title":"","text":""}}}""")
        run { scenario ->
            scenario.signIn()
            scenario.onActivity { a ->
                // More's toolbar stands for the current company.
                assertEquals("Acme", a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
                row(a.findViewById(R.id.recyclerView), "Contacts").performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals(R.id.contactsFragment, inner(a).currentDestination?.id)
                assertTrue(texts(a.findViewById(R.id.rvContacts)).containsAll(listOf("Support", "Call us")))
                // System back steps back inside the tab.
                a.onBackPressedDispatcher.onBackPressed()
            }
            settle()
            // After back the activity must still be running and the tab must have left contacts,
            // so back moved inside the tab and did not leave the app.
            scenario.onActivity { a -> assertTrue(!a.isFinishing && inner(a).currentDestination?.id != R.id.contactsFragment) }
            scenario.onActivity { a -> row(a.findViewById(R.id.recyclerView), "Requisites").performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals(R.id.requisitesFragment, inner(a).currentDestination?.id)
                val shown = texts(a.findViewById(R.id.rvRequisites))
                assertTrue(shown.toString(), "Salary card" in shown)
            }
        }
    }

    @Test fun moresLegalFormRowChangesTheUsersLegalForm() {
        answers("addition", more, "get/api/v1/legal-forms.json" to """[{"id":2,"title":"Self-employed","is_self_employed":true},
            {"id":3,"title":"Sole trader","is_self_employed":false}]""", "put/api/v1/profile/legal-form.json" to "{}")
        run { scenario ->
            scenario.signIn()
            // Counts logged lines where the path ends in more followed by a quote, as a baseline
            // for the reload check below.
            val loads = requests().count { "more\"" in it }
            scenario.onActivity { a -> row(a.findViewById(R.id.recyclerView), "Legal form").performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals(R.id.legalFormsFragment, inner(a).currentDestination?.id)
                val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                // The row for the served legal form, id 2, must be a checked radio button.
                assertTrue((row(list, "Self-employed") as android.widget.RadioButton).isChecked)
                row(list, "Sole trader").performClick()
            }
            settle()
            // The log holds the request body as escaped JSON, so the match includes the
            // backslashes around the field name. Id 3 is the option that was tapped.
            assertTrue(requests().any { "legal-form" in it && "{\\\"legal_form_id\\\":3}" in it })
            scenario.onActivity { a -> assertEquals(R.id.nav_more, inner(a).currentDestination?.id) }
            // The More tab loads its modules again once the legal form changed.
            assertTrue(requests().count { "more\"" in it } > loads)
        }
    }

    /**
     * The tab type payment_requests opens the applications list, and its one item has the
     * description To card.
     */
    @Test fun anApplicationsRowShowsItsDetailsSheet() {
        answers("payment_requests", "get/api/v1/applications.json" to """{"items":[{"id":1,"type":"withdraw","icon":$icon,
            "title":"Withdrawal","error":"Sent to the bank","error_reason":null,"receipt":null,"descriptions":"To card","amount":"250.00",
            "theme":"danger","from":{"icon":$icon,"title":"Main balance","description":""},"to":null,
            "created_at":"2024-03-01T10:00:00"}],"meta":{"next_cursor":null}}""")
        run { scenario ->
            scenario.signIn()
            scenario.onActivity { a -> row(a.findViewById(R.id.recyclerView), "To card").performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals(R.id.applicationDetailsDialogFragment, inner(a).currentDestination?.id)
                // The sheet is found by going from the root host to the main screen, then to that
                // screen's only child fragment, then to its single dialog fragment. Each single()
                // fails if the layout of hosts differs.
                val sheet = (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.single() as MainFragment)
                    .childFragmentManager.fragments.single().childFragmentManager.fragments
                    .filterIsInstance<androidx.fragment.app.DialogFragment>().single().requireView()
                // Filtering to the four expected texts checks their order on the sheet while
                // ignoring any other texts.
                assertEquals(listOf("01 March 2024, 10:00", "Withdrawal", "Sent to the bank", "Main balance"),
                    texts(sheet).filter { it in setOf("01 March 2024, 10:00", "Withdrawal", "Sent to the bank", "Main balance") })
                // Only the start of the amount is pinned; any text after it is not checked.
                assertTrue(texts(sheet).any { it.startsWith("250.00") })
                sheet.findViewById<View>(R.id.ivClose).performClick()
            }
            settle()
            // Closing the sheet returns the tab to the applications list.
            scenario.onActivity { a -> assertEquals(R.id.nav_applications, inner(a).currentDestination?.id) }
        }
    }

    @Test fun aPushMessageShowsOnItsChannelAndItsTapOpensItsLinkAfterThePin() {
        answers("profile", "post/api/v1/push/tokens.json" to "{}")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            // A first launch signs in and sets the PIN, so the tap later has a PIN to pass.
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { it.signIn() }
            // The push service is created directly and given a new token and a message, with no
            // real push delivery involved.
            val service = org.robolectric.Robolectric.buildService(ru.zalsavel.core_push_service_firebase.FirebasePushService::class.java).create().get()
            service.onNewToken("t-1")
            service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("wallet2").addData("title", "Payday")
                .addData("body", "The money is on its way").addData("channel_id", "news").addData("link", "https://example.org/payday").build())
            val manager = app.getSystemService(android.app.NotificationManager::class.java)
            // Waits up to 100 rounds of 20 ms, about 2 s, until a notification is posted and a
            // request containing token is logged. A round does nothing once both are true.
            repeat(100) { if (manager.activeNotifications.isEmpty() || !requests().any { "token" in it }) Thread.sleep(20) }
            val posted = manager.activeNotifications.single().notification
            // The message's channel_id news must map to the channel named by the app's news
            // channel string.
            assertEquals(app.getString(R.string.news_channel_id), posted.channelId)
            assertEquals("Payday", posted.extras.getString(android.app.Notification.EXTRA_TITLE))
            // The token request is matched with its escaped slash, as it appears in the log.
            assertTrue(requests().any { "push\\/tokens" in it && "t-1" in it })
            // Sending the notification's intent records the started activity, which is then
            // launched as a new start of the app.
            posted.contentIntent.send()
            val tapped = shadowOf(app).nextStartedActivity
            ActivityScenario.launch<MainActivity>(tapped).use { scenario ->
                settle()
                scenario.onActivity { a -> typePin(a) }
                settle()
                // The link opens on the device only after the PIN is typed.
                assertEquals("https://example.org/payday", shadowOf(app).nextStartedActivity?.dataString)
            }
        } finally { server.shutdown() }
    }
}
