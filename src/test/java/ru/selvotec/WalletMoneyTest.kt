/*
 * Drives the wallet's money flows under Robolectric on a fixed 411x891dp screen. The flows covered
 * are an operation's details and receipt annulment, a withdrawal with limits and a driver
 * agreement, a balance's details, adding card and bank-account requisites, and topping up from
 * another balance or by card. fromStart writes the answers every test shares (company 7's menu,
 * its company list, home with balance 3, no banners), starts StandInServer, types the PIN, picks a
 * tab and runs the steps; topUp builds on it to reach the top-up screen. Views are found by id, by
 * text with findText, or inside sheets and dialogs with top. After the scenario, tests check the
 * method, path, query and body of each logged request.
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.selvotec.app.WalletApp

/** The wallet's money screens, each reached through the program's own start (returning user, PIN, a tab). */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class WalletMoneyTest {
    /**
     * A new folder per test holds that test's answers and the request log StandInServer writes
     * there.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * Looked up on each use; Robolectric gives each test its own WalletApp.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Clearing the property after each test keeps a stopped server's url from the next one.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * writeText replaces an existing file. That lets a step change an answer mid-test, as the
     * withdrawal and requisite tests do before the request that should see the new one.
     */
    private fun answer(path: String, json: String) =
        File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Each logged line parsed whole, so tests can read its path, method, query and body.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }

    /**
     * Balance 3, titled Main and holding 1250.50, with deposit and withdraw allowed and transfer
     * not. Home shows it, and bonus is derived from it by text replacement.
     */
    private val balance = """{"id":3,"icon":{"normal":null,"url":null,"overlay":false},"title":"Main","description":"Your earnings",
        "value":"1250.50","frozen":null,"permissions":{"deposit":true,"withdraw":true,"transfer":false},
        "messages":{"deposit":null,"withdraw":null,"transfer":null}}"""

    /** The PIN, then the tab [tabId] of the server's menu (home and more); [steps] run one after another on the screen. */
    private fun fromStart(tabId: Int, vararg steps: (MainActivity) -> Unit) {
        // One icon with every field null, shared by all three menu items.
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The first tab is chosen already; the test picks another.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[
            {"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon},
            {"title":"Home","type":"home","is_active":true,"is_home":false,"icon":$icon},
            {"title":"More","type":"addition","is_active":true,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"₽"},"constraints":null,"payment_processing":false}}""")
        // A single company, company 7, so the selector has one row.
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        // Home gets two modules: the balance module holding balance 3, and the operations module;
        // each test answers applications.json itself.
        answer("get/api/v1/companies/7/home.json", """{"modules":[
            {"type":"balance","title":"Balance","is_active":true,"items":[$balance]},
            {"type":"active_history","title":"Operations","is_active":true}]}""")
        // No banners and no system banner, so home shows only its modules.
        answer("get/api/v1/companies/7/banners.json", "[]")
        answer("get/api/v1/companies/7/banners/system.json", """{"item":null}""")
        // Started only after all shared answers are written; the url goes into backend.url before
        // the activity launches.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            // Creating the PIN first makes the launch ask for it; the same digits are typed below.
            pinkman.Pinkman(app).createPin("2580")
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            // use closes the scenario before the server shuts down and before the test reads the
            // log.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
                // The tab is picked only after the PIN has been typed and the screen has settled,
                // by setting the bar's selected item.
                scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tabId }
                // Each step runs after settle(), so an action's result can be asserted in the step
                // after it.
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            // In finally, so the server stops even when a step's assertion throws.
            server.shutdown()
        }
    }

    /** The destination of the main screen's inner graph. */
    private fun MainActivity.innerDestination() = findViewById<androidx.fragment.app.FragmentContainerView>(R.id.fragment_main__nav_host_container)
        .getFragment<androidx.navigation.fragment.NavHostFragment>().navController.currentDestination?.id

    /** The visible view with this id that is shown last (a sheet over a screen). */
    private fun MainActivity.top(id: Int): View =
        (org.robolectric.shadows.ShadowDialog.getShownDialogs().reversed().mapNotNull { it.window?.decorView } + window.decorView)
            .firstNotNullOf { it.findViewById<View>(id) }

    /**
     * An operation opened from home shows a details sheet; annulling its receipt posts the chosen
     * reason and updates the sheet.
     */
    @Test fun homeOperationOpensItsDetailsAndTheReceiptIsAnnulled() {
        // One withdrawal with an active receipt r-5, paid to a card; the test taps its description
        // text on home.
        answer("get/api/v1/applications.json", """{"items":[{"id":11,"type":"withdraw","icon":{"normal":null,"url":null,"overlay":false},
            "title":"Withdrawal","error":null,"error_reason":null,"receipt":{"key":"r-5","url":"https://receipts.example/r-5","status":"active"},
            "descriptions":"To card *1234","amount":"500","theme":"success","from":null,
            "to":{"icon":{"normal":null,"url":null,"overlay":false},"title":"Card *1234","description":"Sberbank"},
            "created_at":"2024-05-01T10:00:00"}],"meta":{"next_cursor":null}}""")
        // Two reasons; the test picks the second, so its code, mistake, must be the reason in the
        // cancel body.
        answer("get/api/v1/receipts/cancel-reasons.json", """[{"code":"refund","title":"Money returned"},{"code":"mistake","title":"Made by mistake"}]""")
        // The answer returns r-5 as canceled. The sheet must then show Annulled and hide the annul
        // button.
        answer("post/api/v1/receipts/r-5/cancel.json", """{"key":"r-5","url":"https://receipts.example/r-5","status":"canceled"}""")
        fromStart(R.id.nav_home,
            { a -> findText(a, "To card *1234").performClick() },
            { a ->
                assertEquals("Withdrawal", (a.top(R.id.tvApplicationTitle) as TextView).text.toString())
                // The amount 500 is shown with the symbol from the settings' currency.
                assertEquals("500 ₽", (a.top(R.id.tvApplicationAmount) as TextView).text.toString())
                // The recipient's title is read from the requisite layout inside the sheet, not
                // from the activity's own views.
                assertEquals("Card *1234", (a.top(R.id.layoutApplicationDetailsRequisiteTo).findViewById<TextView>(R.id.tvRequisiteTitle)).text.toString())
                // The annul button is in the sheet over the screen, so top finds it among the
                // shown dialogs.
                a.top(R.id.btnApplicationDetailsAnnulReceipt).performClick()
            },
            { a ->
                val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                // The reasons are in the latest dialog, so the search starts from that dialog's
                // decor view rather than the activity's.
                findText(dialog.window!!.decorView, "Made by mistake").performClick()
            },
            { a ->
                assertEquals(View.GONE, a.top(R.id.btnApplicationDetailsAnnulReceipt).visibility)
                assertEquals("Annulled", (a.top(R.id.tvReceiptStatus) as TextView).text.toString())
            },
        )
        // single fails if the cancel was posted more than once or not at all.
        val cancel = requests().single { it.getString("path") == "/api/v1/receipts/r-5/cancel" }
        assertEquals("mistake", JSONObject(cancel.getString("body")).getString("reason"))
    }

    /**
     * One requisite, id 21, the default, of type bank_card (id 8). That type is also the only
     * allowed one, and creating and editing are both allowed.
     */
    private val requisites = """{"items":[{"id":21,"description":"Sberbank *4321","display_name":"Salary card","type":{"slug":"bank_card","id":8,"title":"Bank card"},
        "is_available":true,"icon":null,"requisite":{"account_number":"*4321","bik":null,"inn":null,"first_name":"Ivan","last_name":"Petrov",
        "middle_name":null,"bank_name":"Sberbank","sbp_bank_id":null},"is_default":true}],
        "allow_types":[{"slug":"bank_card","id":8,"title":"Bank card"}],"can_create":{"status":true,"message":{"title":"","text":""}},
        "can_edit":{"status":true,"message":{"title":"","text":""}}}"""

    /** The screen's progress button (its inner button takes the tap). */
    private fun MainActivity.tapAction() = findText(findViewById(R.id.btnCommonRvAction), null).performClick()

    /**
     * setText on the sum field, with no keyboard involved; the next step sees the screen after it
     * has reacted.
     */
    private fun typeSum(a: MainActivity, sum: String) = a.findViewById<android.widget.EditText>(R.id.etSumInput).setText(sum)

    /**
     * The first withdrawal post is refused with the agreement event. After the agreement is
     * signed, a second post with the same sum goes through.
     */
    @Test fun homeWithdrawSendsTheWithdrawalAfterTheLimitsAndTheDriverAgreement() {
        answer("get/api/v1/applications.json", """{"items":[],"meta":{"next_cursor":null}}""")
        // Limits of 100 to 300 per request and 1250.50 allowed; the screen's range text is built
        // from these limits.
        val money = """{"commissions":{"first_day_value":"0","first_month_value":"0","first_week_value":"0","fix_value":"20","is_include":false,
            "min_value":"20","percent_value":"3","additional":"0"},"limits":{"max_day":"10000","max_request":"300","min_balance":"0","min_request":"100"},
            "withdrawn":{"allow":"1250.50","in_progress":"0","success":"0","total":"0","min":"100","max":"300"}}"""
        // Withdrawal settings for balance 3, the balance behind the home withdraw button.
        answer("get/api/v1/balances/3/withdrawal/settings.json", money)
        answer("get/api/v1/requisites.json", requisites)
        // A fixed preview answer. For the 200 typed, the screen must show its commission of 26.
        answer("post/api/v1/balances/3/withdrawal/preview.json", """{"amount":"200","commission":"26","amount_with_commission":"226",
            "has_commission":true,"commissions":null,"limits":null,"withdrawn":null}""")
        // The first withdrawal post is answered from this .422 file with the agreement event. The
        // plain withdrawal.json is written only in a later step, after the signing.
        answer("post/api/v1/balances/3/withdrawal.422.json", """{"error":{"title":"Sign the agreement","event":"withdrawal_agreement_required"}}""")
        // Two required fields: the last name, read-only and filled, and the license, empty and
        // editable; the test fills the license row.
        answer("get/api/v1/balances/3/withdrawal/agreement.json", """{"agreement_link":"https://example.com/agreement","fields":[
            {"name":"last_name","title":"Last name","type":"text","value":"Petrov","read_only":true,"required":true},
            {"name":"license","title":"Driver's license","type":"text","value":"","read_only":false,"required":true}]}""")
        // The signing post gets an empty object back.
        answer("post/api/v1/balances/3/withdrawal/agreement.json", "{}")
        fromStart(R.id.nav_home,
            { a -> a.findViewById<View>(R.id.homeWithdrawButton).performClick() },
            { a ->
                val shown = texts(a.findViewById(R.id.recyclerView))
                // The balance title, the default requisite's name and the range text from the
                // limits all appear in the list.
                assertTrue(shown.toString(), "Main" in shown && "Salary card" in shown && "From 100 to 300 at a time" in shown)
                assertFalse(a.findViewById<View>(R.id.fragmentMainBottomNavigation).isShown) // the withdrawal hides the tabs
                // 500 is over the 300 per-request maximum.
                typeSum(a, "500")
            },
            { a ->
                        // Over the limit: said, and nothing to send. (Sums under 1000: the field groups digits with a no-break
                // space, which the JVM's \s, unlike the device's, does not take for a space.)
                assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("At most 300 at a time"))
                // The action stays disabled while the sum is over the limit, so nothing can be
                // sent.
                assertEquals(false, a.findViewById<View>(R.id.btnCommonRvAction).isEnabled)
                // 200 is within 100 to 300, so a preview is asked for and the action is enabled.
                typeSum(a, "200")
            },
            { a ->
                assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("Commission: 26 ₽"))
                // The first post; it is answered with the agreement event, which opens the signing
                // screen.
                a.tapAction()
            },
            { a ->
                // The server asks for the driver agreement: it opens with its fields.
                assertEquals(R.id.driverAgreementSigningFragment, a.innerDestination())
                // The sign button is disabled until the terms switch is on and the required
                // license is filled.
                assertEquals(false, a.findViewById<View>(R.id.btnDriverAgreementSigning).isEnabled)
                a.findViewById<View>(R.id.swDriverAgreementSigningTerms).performClick()
                // The third child of the signing list is taken as the license row; its form field
                // gets the license number.
                a.findViewById<RecyclerView>(R.id.rvDriverAgreementSigning).getChildAt(2)
                    .findViewById<android.widget.EditText>(R.id.etFormField).setText("77 12 345678")
            },
            { a -> a.findViewById<View>(R.id.btnDriverAgreementSigning).performClick() },
            { a ->
                assertEquals(R.id.withdrawalFragment, a.innerDestination())
                // Only from now on does the withdrawal post get a success message.
                answer("post/api/v1/balances/3/withdrawal.json", """{"message":"Paid within a day"}""")
                // The second post, with the same sum and requisite.
                a.tapAction()
            },
            { a ->
                assertEquals("Paid within a day", a.findViewById<TextView>(R.id.tvInfoMessageSubtitle).text.toString())
                // Dismissing the message returns the inner graph to the home tab.
                a.findViewById<View>(R.id.actionButton).performClick()
            },
            { a -> assertEquals(R.id.nav_home, a.innerDestination()) },
        )
        // Bodies of both withdrawal posts, in the order logged.
        val sent = requests().filter { it.getString("path") == "/api/v1/balances/3/withdrawal" }.map { JSONObject(it.getString("body")) }
        // Two posts: the refused one and the one after signing.
        assertEquals(2, sent.size)
        // The sum sent is the last one typed, and the requisite is the default, 21.
        assertEquals(200, sent.last().getInt("amount"))
        assertEquals(21, sent.last().getInt("requisite_id"))
        // Filtered by method as well as path, since the agreement is also fetched with GET on the
        // same path.
        val signed = requests().single { it.getString("path") == "/api/v1/balances/3/withdrawal/agreement" && it.getString("method") == "POST" }
        // The signed fields are sent nested under fields, keyed by name.
        assertEquals("77 12 345678", JSONObject(signed.getString("body")).getJSONObject("fields").getString("license"))
    }

    /**
     * A balance on home opens its details, with its own operations, a sheet for one of them and a
     * withdraw button.
     */
    @Test fun homeBalanceOpensItsDetailsOperationsAndWithdrawal() {
        answer("get/api/v1/applications.json", """{"items":[],"meta":{"next_cursor":null}}""")
        // The balances list holds only balance 3.
        answer("get/api/v1/companies/7/balances.json", "[$balance]")
        // One deposit with no receipt, listed on the balance's details.
        answer("get/api/v1/balances/3/applications.json", """{"items":[{"id":12,"type":"deposit","icon":{"normal":null,"url":null,"overlay":false},
            "title":"Order payment","error":null,"error_reason":null,"receipt":null,"descriptions":"Order 77","amount":"300","theme":"success",
            "from":null,"to":null,"created_at":"2024-05-02T09:30:00"}],"meta":{"next_cursor":null}}""")
        // The identification answer; the test asserts it was requested.
        answer("get/api/v1/identification.json", """{"is_identified":true}""")
        // Empty withdrawal settings still let the withdrawal screen open.
        answer("get/api/v1/balances/3/withdrawal/settings.json", "{}")
        // The requisites answer, shared with the withdrawal test.
        answer("get/api/v1/requisites.json", requisites)
        fromStart(R.id.nav_home,
            { a -> findText(a, "Main: 1250.50 ₽").performClick() },
            { a ->
                assertEquals(R.id.balanceDetailsFragment, a.innerDestination())
                // All texts under the details list, headers and rows alike.
                val shown = texts(a.findViewById(R.id.rvBalanceDetails))
                // 1250.50 shows as "1 250.5 ₽", grouped and without the trailing zero; an
                // operation's title and amount share one text, joined by two spaces.
                assertTrue(shown.toString(), shown.containsAll(listOf("Main", "1 250.5 ₽", "Order payment  300 ₽", "Order 77")))
                // Tapping the operation's description opens its sheet, as on home.
                findText(a.findViewById(R.id.rvBalanceDetails), "Order 77").performClick()
            },
            { a ->
                assertEquals("Order payment", (a.top(R.id.tvApplicationTitle) as TextView).text.toString())
                // The sheet is closed by its header button before withdraw is tapped on the
                // details.
                a.top(R.id.ibApplicationHeaderClose).performClick()
            },
            { a -> a.findViewById<View>(R.id.btnBalanceDetailsWithdraw).performClick() },
            { a -> assertEquals(R.id.withdrawalFragment, a.innerDestination()) },
        )
        // Identification was requested at some point in the flow.
        assertTrue(requests().any { it.getString("path") == "/api/v1/identification" })
    }

    /**
     * A bank card requisite is added from the withdrawal through the bank's form in a WebView, and
     * the withdrawal then pays to it.
     */
    @Test fun withdrawalsRequisiteIsAddedAsABankCardThroughTheBanksForm() {
        answer("get/api/v1/applications.json", """{"items":[],"meta":{"next_cursor":null}}""")
        answer("get/api/v1/balances/3/withdrawal/settings.json", "{}")
        answer("get/api/v1/requisites.json", requisites)
        answer("get/api/v1/identification.json", """{"is_identified":true}""")
        // The new card, id 22, not the default; the list shows it once it is added.
        val card = """{"id":22,"description":"Tinkoff *9876","display_name":"New card","type":{"slug":"bank_card","id":8,"title":"Bank card"},
            "is_available":true,"icon":null,"requisite":{"account_number":"*9876","bik":null,"inn":null,"first_name":null,"last_name":null,
            "middle_name":null,"bank_name":"Tinkoff","sbp_bank_id":null},"is_default":false}"""
        // The answer to the create post; the test checks only the body sent with it.
        answer("post/api/v1/requisites.json", card)
        fromStart(R.id.nav_home,
            { a -> a.findViewById<View>(R.id.homeWithdrawButton).performClick() },
            { a -> findText(a.findViewById(R.id.recyclerView), "Salary card").performClick() },
            { a ->
                // The requisites' pop-up: the default one checked, then "Add a requisite", which offers the allowed types.
                assertEquals(listOf("Pay out to", "Salary card", "Sberbank *4321", "Add a requisite"),
                    texts(a.top(R.id.rvRequisitesPopUp).rootView).filter { it.isNotEmpty() })
                // top searches the pop-up's own list, which lies over the withdrawal screen.
                findText(a.top(R.id.rvRequisitesPopUp), "Add a requisite").performClick()
            },
            { a -> findText(a.top(R.id.rvBottomMenu), "Bank card").performClick() },
            { a ->
                assertEquals(R.id.bankCardRequisiteCreationFragment, a.innerDestination())
                // The card form opens in a WebView inside the creation screen.
                val form = a.findViewById<android.webkit.WebView>(R.id.wvBankCardRequisiteCreation)
                // The form url carries webview=1.
                assertEquals("https://cardform.example/?webview=1", form.url)
                // Rewritten before the result arrives, with the card first in items, so the
                // requisite list loaded after the form includes it.
                answer("get/api/v1/requisites.json", requisites.replace("\"items\":[", "\"items\":[$card,"))
                // The bank's page gives the card it registered.
                val listener = org.robolectric.Shadows.shadowOf(form).getJavascriptInterface("BankCardFormResultListener")
                // The JavaScript interface registered on the WebView is called by reflection, the
                // way the page would call it: card c-9, not default.
                listener.javaClass.getMethod("onResult", String::class.java).invoke(listener, """{"cardId":"c-9","isDefaultRequisite":false}""")
            },
            { a ->
                // The card is the requisite now: the form closes (and the pop-up with it), the withdrawal pays to the card.
                assertEquals(R.id.withdrawalFragment, a.innerDestination())
                assertTrue(texts(a.findViewById(R.id.recyclerView)).toString(), texts(a.findViewById(R.id.recyclerView)).contains("New card"))
            },
        )
        // Filtered by method too, since requisites are also fetched with GET on the same path.
        val created = JSONObject(requests().single { it.getString("path") == "/api/v1/requisites" && it.getString("method") == "POST" }.getString("body"))
        // The card id from the form goes out under card.uuid, together with bank_card's type id,
        // 8.
        assertEquals("c-9", created.getJSONObject("card").getString("uuid"))
        assertEquals(8, created.getInt("type_id"))
    }

    /**
     * Balance 4, copied from balance 3 with the title Bonus, 800 held and transfer allowed; it is
     * the top-up's source.
     */
    private val bonus = balance.replace("\"id\":3", "\"id\":4").replace("\"Main\"", "\"Bonus\"").replace("1250.50", "800")
        .replace("\"transfer\":false", "\"transfer\":true")

    /** Home, the balance's details, its Top up: the top-up's screen; then [steps]. */
    private fun topUp(vararg steps: (MainActivity) -> Unit) {
        // Top-up answers: both balances, no operations, identified, and the acquiring terminal.
        answer("get/api/v1/applications.json", """{"items":[],"meta":{"next_cursor":null}}""")
        answer("get/api/v1/companies/7/balances.json", "[$balance,$bonus]")
        answer("get/api/v1/balances/3/applications.json", """{"items":[],"meta":{"next_cursor":null}}""")
        answer("get/api/v1/identification.json", """{"is_identified":true}""")
        // The terminal's id and keys for the card top-up.
        answer("get/api/v1/acquiring/terminal.json", """{"id":5,"key":"TerminalKey1","public_key":"PUBKEY"}""")
        // Opens Main's details, then its replenish button; the caller's steps are spread after
        // these two.
        fromStart(R.id.nav_home,
            { a -> findText(a, "Main: 1250.50 ₽").performClick() },
            { a -> a.findViewById<View>(R.id.btnBalanceDetailsReplenish).performClick() },
            *steps)
    }

    /**
     * A top-up from the Bonus balance: over its 800 it is refused on the spot, and within it the
     * preview's sum is shown before the transfer is sent.
     */
    @Test fun balanceIsToppedUpFromAnotherBalanceAfterThePreview() {
        // The preview answers 290 for the 300 typed; the screen must say the balance receives 290.
        answer("post/api/v1/balances/4/transfer/preview.json", """{"amount":"290"}""")
        // Success message for the transfer post.
        answer("post/api/v1/balances/4/transfer.json", """{"message":"Moved from Bonus"}""")
        topUp(
            { a ->
                assertEquals(R.id.replenishmentFragment, a.innerDestination())
                // 900 is more than the 800 Bonus holds.
                typeSum(a, "900")
            },
            { a ->
                // Over what the source holds: said, nothing previewed.
                assertTrue(texts(a.findViewById(R.id.recyclerView)).containsAll(listOf("From: Bonus", "To: Main", "More than the balance holds")))
                // Disabled while the sum is over what the source holds.
                assertEquals(false, a.findViewById<View>(R.id.btnCommonRvAction).isEnabled)
                // 300 is within 800, so a preview is asked for.
                typeSum(a, "300")
            },
            { a ->
                assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("The balance receives 290 ₽"))
                // Sends the transfer.
                a.tapAction()
            },
            { a ->
                assertEquals("Moved from Bonus", a.findViewById<TextView>(R.id.tvInfoMessageSubtitle).text.toString())
                // Dismissing the message returns to the balance's details.
                a.findViewById<View>(R.id.actionButton).performClick()
            },
            { a -> assertEquals(R.id.balanceDetailsFragment, a.innerDestination()) },
        )
        // The transfer is posted on the source's path, balance 4.
        val sent = JSONObject(requests().single { it.getString("path") == "/api/v1/balances/4/transfer" }.getString("body"))
        // The body carries the typed 300 and the target, balance 3.
        assertEquals(300, sent.getInt("amount"))
        assertEquals(3, sent.getInt("target_balance_id"))
    }

    /**
     * With the balances file deleted, reopening the sources must end in the no-connection toast.
     */
    @Test fun topUpsSourcesSayTheBalancesFailedToLoad() {
        topUp(
            { a ->
                File(backendFolder.root, "get/api/v1/companies/7/balances.json").delete()
                // The source row opens the sources list, which loads the balances again.
                findText(a.findViewById(R.id.recyclerView), "From: Bonus").performClick()
            },
            { a -> assertEquals(a.getString(R.string.error_no_connection), org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) },
        )
    }

    /**
     * Starting the card payment form and cancelling it tells the server nothing; the status is
     * posted only after an OK result carrying a payment id.
     */
    @Test fun cardTopUpIsToldToTheServerOnlyOnceThePaymentFormSaysPaid() {
        // The server's order id, ord-9, is passed to the payment form as the orderId extra.
        answer("post/api/v1/acquiring/payments.json", """{"order_id":"ord-9"}""")
        // Success message for the status post.
        answer("post/api/v1/acquiring/payments/status.json", """{"message":"Card payment received"}""")
        // Takes the next activity started for result from Robolectric's queue. The first call
        // returns the first launch, and the later call returns the second.
        val form = { a: MainActivity -> org.robolectric.Shadows.shadowOf(a).nextStartedActivityForResult }
        topUp(
            { a -> findText(a.findViewById(R.id.recyclerView), "From: Bonus").performClick() },
            { a -> findText(a.top(R.id.rvReplenishmentSources), "Bank card").performClick() },
            { a ->
                typeSum(a, "300")
                // An email is filled as well as the sum before the action is tapped.
                a.findViewById<android.widget.EditText>(R.id.etEmailInput).setText("ivan@example.com")
            },
            { a -> a.tapAction() },
            { a ->
                // The payment form opens for the server's order; closed unpaid, nothing is told and the screen stays.
                val started = form(a)
                // The started form carries the server's order id.
                assertEquals("ord-9", started.intent.getStringExtra("orderId"))
                // A cancelled result with no data.
                org.robolectric.Shadows.shadowOf(a).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null)
            },
            { a ->
                assertEquals(R.id.replenishmentFragment, a.innerDestination())
                // No status was posted after the cancel, and the screen is still the top-up.
                assertTrue(requests().none { it.getString("path") == "/api/v1/acquiring/payments/status" })
                // The main looper is moved on by a second before the second tap.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                // Starts the payment form a second time.
                a.tapAction()
            },
            { a ->
                val paid = android.content.Intent().putExtra(ru.tinkoff.acquiring.sdk.redesign.mainform.MainFormLauncher.EXTRA_PAYMENT_ID, 77L)
                // An OK result with payment id 77 under the launcher's extra key.
                org.robolectric.Shadows.shadowOf(a).receiveResult(form(a).intent, android.app.Activity.RESULT_OK, paid)
            },
            { a -> assertEquals("Card payment received", a.findViewById<TextView>(R.id.tvInfoMessageSubtitle).text.toString()) },
        )
        // single fails if the status was posted twice, for example once for the cancel too.
        val told = JSONObject(requests().single { it.getString("path") == "/api/v1/acquiring/payments/status" }.getString("body"))
        // The status names the server's order and success.
        assertEquals("ord-9", told.getString("order_id"))
        assertEquals("success", told.getString("status"))
    }

    /**
     * A bank account requisite: saving it empty marks it as missing fields, the bank is found by
     * search, and the saved account becomes the withdrawal's requisite.
     */
    @Test fun withdrawalsRequisiteIsAddedAsABankAccountWithItsBankFoundInTheSearch() {
        answer("get/api/v1/applications.json", """{"items":[],"meta":{"next_cursor":null}}""")
        answer("get/api/v1/balances/3/withdrawal/settings.json", "{}")
        // Bank account (id 1) is added to allow_types by replacing the end of that list's text.
        answer("get/api/v1/requisites.json", requisites.replace("{\"slug\":\"bank_card\",\"id\":8,\"title\":\"Bank card\"}],",
            "{\"slug\":\"bank_card\",\"id\":8,\"title\":\"Bank card\"},{\"slug\":\"bank_account\",\"id\":1,\"title\":\"Bank account\"}],"))
        // One bank in the search answer; its bik goes into the created requisite.
        answer("get/api/v1/banks.json", """[{"id":44,"bik":"044525225","name":"Sberbank","city":"Moscow","address":"Vavilova 19"}]""")
        // The answer to the create post, id 23.
        answer("post/api/v1/requisites.json", """{"id":23,"description":"Sberbank 40817","display_name":"Account","type":{"slug":"bank_account","id":1,
            "title":"Bank account"},"is_available":true,"icon":null,"requisite":{"account_number":"40817810000000000001","bik":"044525225",
            "inn":null,"first_name":"Ivan","last_name":"Petrov","middle_name":null,"bank_name":"Sberbank","sbp_bank_id":null},"is_default":false}""")
        // The requisite input inside the n-th child of the form's list.
        val field = { a: MainActivity, n: Int -> a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(n).findViewById<android.widget.EditText>(R.id.etRequisiteInput) }
        fromStart(R.id.nav_home,
            { a -> a.findViewById<View>(R.id.homeWithdrawButton).performClick() },
            { a -> findText(a.findViewById(R.id.recyclerView), "Salary card").performClick() },
            { a -> findText(a.top(R.id.rvRequisitesPopUp), "Add a requisite").performClick() },
            { a -> findText(a.top(R.id.rvBottomMenu), "Bank account").performClick() },
            { a ->
                // Saved empty: the bank and the required fields are said to be missing, nothing is sent.
                assertEquals(R.id.requisiteCreationFragment, a.innerDestination())
                // First save with everything empty.
                a.findViewById<View>(R.id.buttonSave).performClick()
            },
            { a ->
                assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("Required"))
                // Tapping the Bank row opens the bank search.
                findText(a.findViewById(R.id.recyclerView), "Bank").performClick()
            },
            { a -> a.findViewById<android.widget.EditText>(R.id.etSearch).setText("Sber") },
            { a -> org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)) },
            { a -> findText(a.findViewById(R.id.rvSearch), "Sberbank").performClick() },
            { a ->
                assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("Sberbank"))
                // Children 2, 3, 4 and 6 take the account number, first name, last name and inn;
                // the bank row was filled by the search pick.
                listOf(2 to "40817810000000000001", 3 to "Ivan", 4 to "Petrov", 6 to "123456789012").forEach { (n, text) -> field(a, n).setText(text) }
                // The next requisites load lists id 23 under the name Account.
                answer("get/api/v1/requisites.json", requisites.replace("\"id\":21,", "\"id\":23,").replace("Salary card", "Account"))
                // The save that posts the requisite.
                a.findViewById<View>(R.id.buttonSave).performClick()
            },
            { a ->
                assertEquals(R.id.withdrawalFragment, a.innerDestination())
                // The withdrawal now shows the new requisite.
                assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("Account"))
            },
        )
        // Filtered by method, since requisites are also fetched with GET.
        val created = JSONObject(requests().single { it.getString("path") == "/api/v1/requisites" && it.getString("method") == "POST" }.getString("body"))
        // Type id 1 is bank_account; the bik is the searched bank's, and the account number and
        // inn are the typed values.
        assertEquals(1, created.getInt("type_id"))
        assertEquals("044525225", created.getString("bik"))
        assertEquals("40817810000000000001", created.getString("account_number"))
        assertEquals("123456789012", created.getString("inn"))
        // The query of the first banks request holds the typed text under query=, cut out between
        // query= and the next &.
        assertEquals("Sber", requests().first { it.getString("path") == "/api/v1/banks" }.getString("query").substringAfter("query=").substringBefore("&"))
    }
}

/** The clickable view showing [text] under [root] (the text's view or its clickable parent; null: the first button). */
fun findText(root: Any, text: String?): View {
    // root may be the activity, whose decor view is searched, or any view.
    val view = (root as? MainActivity)?.window?.decorView ?: root as View
    // Depth first, children in order, so the first match in layout order wins; with text null, any
    // Button matches whatever its text.
    fun find(v: View): View? = when {
        v is TextView && (v.text.toString() == text || text == null && v is android.widget.Button) -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    // Fails naming the text when nothing under root matches.
    var found = find(view) ?: error("no \"$text\" on the screen")
    // Climbs to the nearest clickable ancestor, since a row often takes the tap on its container.
    // If none is clickable, the climb ends at the top view, which is returned.
    while (!found.isClickable && found.parent is View) found = found.parent as View
    return found
}
