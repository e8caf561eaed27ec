package ru.selvotec

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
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
import org.robolectric.shadows.ShadowDialog
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_documents_api.domain.model.KeyOwner

/** The wallet's documents, acts, statements, vacations and identification, reached through the program's start (PIN). */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class WalletDocumentsTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()
    /**
     * Assigned in start(); the ?. in tearDown covers a test that failed before the server was
     * assigned.
     */
    private var server: StandInServer? = null

    @After fun tearDown() {
        server?.shutdown()
        // Without this the next test in the same JVM would begin with the previous server's URL
        // still in the property.
        System.clearProperty("backend.url")
    }

    /**
     * Maps a key such as "get/api/v1/profile" to the file get/api/v1/profile.json under the
     * folder, creating the nested directories first; the key begins with the lower-case HTTP
     * method. writeText replaces any earlier content, and the qualified-signature test relies on
     * that to change an answer mid-scenario.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, "$path.json").apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Each line of requests.jsonl is one JSON object, and the tests read its path, body, query and
     * method fields. Reading throws if the file does not exist yet, so this is called only after
     * the app has sent something.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map(::JSONObject)

    /**
     * Takes the last logged request whose path matches and parses its body string as JSON. The
     * path here has a leading slash and no method, unlike the keys of answer(). last() throws when
     * nothing matches, which fails the test.
     */
    private fun body(path: String) = JSONObject(requests().last { it.getString("path") == path }.getString("body"))

    /**
     * Shared by every menu entry built in start().
     */
    private val icon = """{"normal":null,"url":null,"overlay":false}"""

    /** A returning user's PIN, then the tab [tabId] of the menu [types] (not the first: that one shows already). */
    private fun start(tabId: Int, vararg types: String): ActivityScenario<MainActivity> {
        // One menu entry per type, each active and not home, in the order given: ("statements",
        // "vacations") gives two entries, statements first. The company id 7 in the path matches
        // the companyId stored below and the id in the companies answer.
        answer("get/api/v1/companies/7/settings", """{"menu":[${types.joinToString(",") {
            """{"title":"$it","type":"$it","is_active":true,"is_home":false,"icon":$icon}""" }}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")
        // User id 501 is the same id document() puts on the employee signature, and this phone is
        // what the SMS prompt later shows in grouped form.
        answer("get/api/v1/profile", """{"id":501,"first_name":"Ivan","last_name":"Petrov","middle_name":null,"phone":"+79123456789",
            "email":null,"inn":null,"created_at":null,"updated_at":null,"legal_form":{"id":1,"title":"SE","is_self_employed":true},
            "need_confirm_documents":false,"abilities":null,"tax":null}""")
        answer("get/api/v1/companies", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        // The server starts, and its URL goes into the property, before the activity is launched.
        server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        // The PIN is stored before launch, and typePin below enters the same digits once the
        // activity is up.
        pinkman.Pinkman(app).createPin("2580")
        ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // settle() follows each step, so launch, PIN entry and tab selection each act on the
        // screen left by the step before.
        settle()
        scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
        settle()
        // Setting selectedItemId selects the item just as a tap on the bottom bar would; tabId
        // must be the id of one of the menu's destinations.
        scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tabId }
        settle()
        // The caller owns the scenario and closes it with use.
        return scenario
    }

    /** The screen of the main screen's inner graph that shows. */
    private fun MainActivity.screen(): Fragment? {
        // The outer host's primary navigation fragment is the main screen; each !! fails the test
        // with an exception if that fragment is missing.
        val main = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        // The first NavHostFragment inside the main screen hosts the tab's graph, and its primary
        // navigation fragment is the screen on show, or null if there is none.
        return main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first().childFragmentManager.primaryNavigationFragment
    }

    /** The shown windows' views (a dialog's over its activity's), the activity's laid out on its screen first. */
    private fun MainActivity.shown(): List<View> {
        val metrics = resources.displayMetrics
        // Reads WindowManagerGlobal's private mViews list by reflection to get the root of every
        // window the framework has added, including windows outside the activity's own decor view.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        // Roots of the dialogs ShadowDialog reports are added too, and distinct() drops a root
        // that appears in both lists.
        val roots = ((global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).filterIsInstance<View>() +
            ShadowDialog.getShownDialogs().map { it.window!!.decorView }).distinct()
        for (root in roots) {
            // The activity's root gets exactly the screen's height, while other roots get at most
            // that height, so a dialog keeps its own height; every root gets the full screen
            // width.
            val mode = if (root === window.decorView) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, mode))
            // Laying each root out at the origin gives every view a size and position before any
            // lookup or click.
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        // Pre-order, depth first: a view comes before its children, and a view that is not shown
        // is dropped together with its whole subtree.
        fun all(v: View): List<View> = if (!v.isShown) emptyList() else listOf(v) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Reversing the roots puts the last-added window first, so a first{} match in the callers
        // picks a dialog's view over a view under it in the activity.
        return roots.asReversed().flatMap(::all)
    }

    /** Taps (a user's second later) the view with that id name, else the one with that text (its clickable parent), then lets things settle. */
    private fun ActivityScenario<MainActivity>.tap(key: String, long: Boolean = false) {
        // Advances the main looper's clock by one second, running whatever falls due in it, before
        // the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        onActivity { a ->
            val id = a.resources.getIdentifier(key, "id", a.packageName)
            // getIdentifier returns 0 for a name that is not an id, and the id != 0 check keeps
            // such a key from matching by id. The text fallback skips EditTexts, so typed input is
            // not matched by text, and first() fails the test when neither lookup finds a view.
            val view = (a.shown().firstOrNull { id != 0 && it.id == id }
                ?: a.shown().first { it is TextView && it !is EditText && it.text.toString() == key })
                .let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }
            // The vacation row's rescheduling is reached by a long press, hence the flag.
            if (long) view.performLongClick() else view.performClick()
        }
        settle()
    }

    /**
     * Finds the first shown view with that id across all windows and sets its text. The cast fails
     * the test if that view is not an EditText. The signing tests assert right after this call
     * without any tap, so entering the code is enough to move their flows on.
     */
    private fun ActivityScenario<MainActivity>.type(id: Int, text: String) {
        onActivity { a -> a.shown().first { it.id == id }.let { (it as EditText).setText(text) } }
        settle()
    }

    /**
     * Collects the text of every shown TextView, buttons and EditTexts included since both are
     * TextViews, in the front-window-first order of shown().
     */
    private fun ActivityScenario<MainActivity>.texts(): List<String> {
        // The onActivity block returns nothing, so the list is carried out through this variable.
        var all = emptyList<String>()
        onActivity { a -> all = a.shown().filterIsInstance<TextView>().map { it.text.toString() } }
        return all
    }

    /**
     * Builds a document with one employee signature and no manager signatures. The signature id is
     * "s" plus the document id, so "d1" gives "sd1", the id in the signing paths the tests answer.
     * Each test passes the provider whose signing flow it checks: "simple", "astral_on_server" or
     * "gpg_on_client"; status defaults to unsigned, and can_sign is true.
     */
    private fun document(id: String, provider: String, status: String = "unsigned") = """{"id":"$id","name":"Vacation notice","hash":"h$id",
        "external_id":null,"created_at":"2024-06-01","document_type":{"id":"t1","name":"Notice"},"agent":{"id":"a1","name":"Taxi Park LLC"},
        "employee_signatures":[{"id":"s$id","signed_at":null,"status":{"value":"$status","title":null},"provider":{"value":"$provider","title":"P"},
        "abilities":{"can_sign":true},"reject_reason":null,"user":{"id":501,"full_name":"Petrov Ivan","short_name":null,"phone":null}}],
        "manager_signatures":[]}"""

    /** The vacations tab with one vacation whose notice is the document [documentId]. */
    private fun vacations(documentId: String): ActivityScenario<MainActivity> {
        // One page (last_page 1) holding a single vacation "v1" whose confirmation notice is
        // documentId, with both confirming and rescheduling allowed.
        answer("get/api/v1/vacations", """{"meta":{"last_page":1},"items":[{"id":"v1","vacation_kind":{"name":"Annual leave"},
            "date_from":"2024-07-01","date_to":"2024-07-14","status":{"title":"Approved","value":"approved"},
            "confirmation_notice":{"document_id":"$documentId"},"rescheduling_statement":null,
            "abilities":{"can_confirm":true,"can_reschedule":true}}]}""")
        // The vacations tab is selected by its destination id after statements, the first menu
        // entry.
        return start(R.id.nav_vacations, "statements", "vacations")
    }

    /**
     * A tap on the row opens the notice's details; a long press opens rescheduling, whose dates
     * are chosen in date picker dialogs and sent when confirmed.
     */
    @Test fun vacationOpensItsNoticeAndIsRescheduledToNewDates() {
        answer("get/api/v1/documents/d1", document("d1", "simple"))
        answer("get/api/v1/vacations/v1", """{"id":"v1","vacation_kind":null,"date_from":"2024-07-01","date_to":"2024-07-14",
            "status":null,"confirmation_notice":null,"rescheduling_statement":null,"abilities":null}""")
        answer("post/api/v1/vacations/v1/rescheduling", "{}")
        vacations("d1").use { scenario ->
            scenario.tap("Annual leave")
            // The class's simple name identifies the screen shown in the tab's graph.
            scenario.onActivity { assertEquals("DocumentDetailsFragment", it.screen()!!.javaClass.simpleName) }
            assertTrue(scenario.texts().containsAll(listOf("Vacation notice", "Notice", "Taxi Park LLC")))
            // Back returns to the vacations list before the long press.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            settle()
            scenario.tap("Annual leave", long = true)
            // The current start date is shown as day.month.year.
            assertTrue("01.07.2024" in scenario.texts())
            // Each field opens a DatePickerDialog, and the month argument of updateDate is
            // zero-based, so 7 selects the eighth month; the body check below expects month 08
            // with days 01 and 10.
            for ((field, day) in listOf("etVacationReschedulingDateFrom" to 1, "etVacationReschedulingDateTo" to 10)) {
                scenario.tap(field)
                (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 7, day) }
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                settle()
            }
            // Confirming the new dates returns to the vacations list.
            scenario.tap("progressButtonAction")
            scenario.onActivity { assertEquals("VacationsFragment", it.screen()!!.javaClass.simpleName) }
        }
        // Checked after use{} has closed the scenario; the request log stays in the folder until
        // the rule deletes it.
        val sent = body("/api/v1/vacations/v1/rescheduling")
        assertEquals("2024-08-01" to "2024-08-10", sent.getString("date_from") to sent.getString("date_to"))
    }

    /**
     * The simple provider first asks for an SMS confirmation, whose answer gives the token and a
     * code length of 4. Typing four digits then signs the document, and rejecting it sends a typed
     * reason.
     */
    @Test fun documentIsSignedWithAnSmsCodeAndRejectedWithAReason() {
        answer("get/api/v1/documents/d1", document("d1", "simple"))
        answer("post/api/v1/signatures/sd1/simple/confirmation", """{"token":"tk","code_length":4}""")
        answer("post/api/v1/signatures/sd1/simple", "{}")
        answer("post/api/v1/signatures/sd1/reject", "{}")
        vacations("d1").use { scenario ->
            scenario.tap("Annual leave")
            scenario.tap("progressButtonAction")
            // The profile's phone appears grouped, beside the prompt.
            assertTrue(scenario.texts().containsAll(listOf("Enter the code from the SMS to sign", "+7 912 345-67-89")))
            scenario.type(R.id.etOtpConfirmationCode, "4321")
            assertTrue("The document is signed" in scenario.texts())
            // Rejection opens a reason field, and btnStatementRejection sends it; the tab then
            // returns to the vacations list.
            scenario.tap("btnDocumentDetailsReject")
            scenario.type(R.id.etStatementRejectionReason, "Wrong dates")
            scenario.tap("btnStatementRejection")
            scenario.onActivity { assertEquals("VacationsFragment", it.screen()!!.javaClass.simpleName) }
        }
        // The confirmation request asks for the code by SMS.
        assertEquals("sms", body("/api/v1/signatures/sd1/simple/confirmation").getString("notification_channel_type"))
        // The signing body joins the token from the confirmation answer with the typed code: "tk"
        // and "4321" give "tk/4321" here.
        assertEquals("tk/4321", body("/api/v1/signatures/sd1/simple").let { it.getString("token") + "/" + it.getString("activation_code") })
        assertEquals("Wrong dates", body("/api/v1/signatures/sd1/reject").getString("reject_reason"))
    }

    /**
     * With the qualified signature inactive, signing first asks for an activation code. A refused
     * code keeps the prompt, an accepted one activates the signature and sends the signing
     * request, and a user with no signature is told so.
     */
    @Test fun qualifiedSignatureIsActivatedByItsCodeThenSignsOrIsSaidToBeMissing() {
        answer("get/api/v1/documents/d1", document("d1", "astral_on_server"))
        // The token state read before signing: "inactive" here, rewritten to "active" and then
        // "none" later in the test.
        answer("get/api/v1/astral/token", """{"value":"inactive","title":null}""")
        answer("post/api/v1/confirmations", """{"id":5,"phone":"+79123456789"}""")
        answer("post/api/v1/astral/token/confirmation", "{}")
        // The first activation answers with status error, so the first code is refused with "Wrong
        // code".
        answer("post/api/v1/astral/token/activation", """{"status":{"value":"error","title":null}}""")
        answer("post/api/v1/signatures/sd1/astral", "{}")
        vacations("d1").use { scenario ->
            scenario.tap("Annual leave")
            scenario.tap("progressButtonAction")
            assertTrue("Enter the code from the SMS to activate your qualified signature" in scenario.texts())
            scenario.type(R.id.etOtpConfirmationCode, "111111")
            assertTrue("Wrong code" in scenario.texts())
            // Both answers are rewritten before the second code, so activation succeeds and the
            // next token check reads active.
            answer("post/api/v1/astral/token/activation", """{"status":{"value":"active","title":null}}""")
            answer("get/api/v1/astral/token", """{"value":"active","title":null}""")
            scenario.type(R.id.etOtpConfirmationCode, "222222")
            // After activation the details screen stays, and the astral signing request has been
            // sent.
            scenario.onActivity { assertEquals("DocumentDetailsFragment", it.screen()!!.javaClass.simpleName) }
            assertTrue(requests().any { it.getString("path") == "/api/v1/signatures/sd1/astral" })
            // With no signature at all, the next tap shows the missing-signature message instead
            // of a code prompt.
            answer("get/api/v1/astral/token", """{"value":"none","title":null}""")
            scenario.tap("progressButtonAction")
            assertTrue("No qualified signature yet" in scenario.texts())
        }
        // body() takes the last activation request, so it carries the second code.
        assertEquals("222222", body("/api/v1/astral/token/activation").getString("code"))
    }

    /**
     * A signing key created for another company before launch is offered for the gpg_on_client
     * document. Picking it uploads the key tied to the current identification request, and the
     * document is signed.
     */
    @Test fun keyOfAnotherCompanyIsCopiedAndSignsTheDocument() {
        // Created before start(), so the key already exists when the app launches.
        signkeys.SignKeys(app).create(KeyOwner("900", "Ivan", "", "Petrov", "Other Park"))
        answer("get/api/v1/documents/d1", document("d1", "gpg_on_client"))
        // An approved current identification request, whose id 77 the key upload must carry.
        answer("get/api/v1/identification_requests/current", """{"id":77,"status":"approved"}""")
        answer("post/api/v1/contractor/keys", """{"id":2,"key":"k"}""")
        answer("post/api/v1/signatures/sd1/sign", "{}")
        vacations("d1").use { scenario ->
            scenario.tap("Annual leave")
            scenario.tap("progressButtonAction")
            // The offered key is listed with its owner's name and company.
            assertTrue(scenario.texts().containsAll(listOf("Use a signature you already have", "Petrov Ivan", "Other Park")))
            // Tapping by text reaches the key row through its clickable parent.
            scenario.tap("Other Park")
            scenario.tap("progressButtonAction")
            assertTrue("The document is signed" in scenario.texts())
        }
        assertEquals(77, body("/api/v1/contractor/keys").getInt("identification_request_id"))
        // Only the presence of a signature value is checked, not its content.
        assertTrue(body("/api/v1/signatures/sd1/sign").getString("value").isNotEmpty())
    }

    /**
     * The documents tile opens the groups, the unsigned group lists its documents, and a document
     * opens its details.
     */
    @Test fun groupListsItsDocumentsWhichOpenTheirDetails() {
        // need_contractor_signing is the count that belongs to the unsigned group.
        answer("get/api/v1/documents/info", """{"counts":{"need_contractor_signing":1}}""")
        answer("get/api/v1/documents", "[${document("d1", "simple")}]")
        answer("get/api/v1/documents/d1", document("d1", "simple"))
        start(R.id.documents_graph, "statements", "document_management_system").use { scenario ->
            scenario.tap("layoutDocumentTypesStatements")
            scenario.tap("llDocumentGroupUnsignedDocuments")
            // Rows show the document's name and its creation date as day.month.year.
            assertTrue(scenario.texts().containsAll(listOf("Awaiting my signature", "Vacation notice", "01.06.2024")))
            scenario.tap("Vacation notice")
            scenario.onActivity { assertEquals("DocumentDetailsFragment", it.screen()!!.javaClass.simpleName) }
            // Back from the details returns to the list, which requests it again.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            settle()
        }
        // Only the list requests are kept, reduced to their query strings.
        val lists = requests().filter { it.getString("path") == "/api/v1/documents" }.map { it.getString("query") }
        // Two identical queries for the first page of the pending_employee_signature group: one
        // for the first display and one after coming back from the details.
        assertEquals(List(2) { "group=pending_employee_signature&page=1" }, lists)
    }

    /** The acts awaiting the user's signature, one act (its document [documentId]), opened from the documents tab. */
    private fun act(documentId: String): ActivityScenario<MainActivity> {
        // Empty document counts, and one act waiting for the user's signature.
        answer("get/api/v1/documents/info", """{"counts":{}}""")
        answer("get/api/v1/acts/info", """{"pending_employee_signature":1}""")
        // total_price is a string here; the act's details show it with grouped thousands and the
        // settings' currency symbol, so "15000.50" appears as "15 000.50 R".
        answer("get/api/v1/acts", """[{"id":"act1","name":"Act of works for June","number":"A-17","description":null,"created_at":"2024-06-30",
            "period_from":"2024-06-01","period_to":"2024-06-30","status":"pending_employee_signature","total_price":"15000.50",
            "agent":{"id":"a1","name":"Taxi Park LLC"},"act_document_id":"$documentId","source_document_id":null,
            "employee_signature":{"contractor":{"full_name":"Petrov Ivan","id":501,"position":null},"signature":null},
            "manager_signature":{"contractor":{"full_name":"Sidorov Oleg","id":9,"position":null},"signature":null}}]""")
        // The menu includes acts, and the three taps go from the acts tile to a group to the act,
        // leaving the act's details open for the caller.
        return start(R.id.documents_graph, "statements", "document_management_system", "acts").apply {
            tap("layoutDocumentTypesActs")
            tap("tvActGroupTitle")
            tap("Act of works for June")
        }
    }

    /**
     * The act's details show its number, period, price and signer, then SMS signing returns to the
     * acts list.
     */
    @Test fun actIsSignedWithAnSmsCodeAndTheListFollows() {
        answer("get/api/v1/documents/d2", document("d2", "simple"))
        answer("post/api/v1/signatures/sd2/simple/confirmation", """{"token":"tk","code_length":4}""")
        answer("post/api/v1/signatures/sd2/simple", "{}")
        act("d2").use { scenario ->
            assertTrue(scenario.texts().containsAll(listOf("A-17", "01 Jun 2024 - 30 Jun 2024", "15 000.50 R", "Petrov Ivan")))
            scenario.tap("progressButtonAction")
            // Four digits, the code_length from the confirmation answer.
            scenario.type(R.id.etOtpConfirmationCode, "4321")
            assertTrue("The act is signed" in scenario.texts())
            scenario.onActivity { assertEquals("ActsFragment", it.screen()!!.javaClass.simpleName) }
        }
        // The typed code is sent as activation_code.
        assertEquals("4321", body("/api/v1/signatures/sd2/simple").getString("activation_code"))
    }

    /**
     * The gpg_on_client document, with no key stored, leads through identification: country,
     * liveness, passport photos and a passport check. Then comes key creation, one failed key
     * upload and its retry, and finally signing.
     */
    @Test fun identificationMakesTheKeyTheActIsThenSignedWith() {
        answer("get/api/v1/documents/d2", document("d2", "gpg_on_client"))
        answer("get/api/v1/countries", """[{"code":"RU","title":"Russia"},{"code":"KZ","title":"Kazakhstan"}]""")
        answer("post/api/v1/identification_requests", """{"id":77,"status":"contractor_approve","passport_number":"4510123456",
            "passport_department_code":"770001","passport_issued_at_formatted":"01.02.2015","country":{"code":"KZ","title":"Kazakhstan"},
            "first_name":"Ivan","last_name":"Petrov","middle_name":null,"birthdate_formatted":"03.04.1990","gender":"male","reject_reason":null}""")
        answer("post/api/v1/identification_requests/77/result", """{"id":77,"status":"approved"}""")
        // The key's first sending fails; the second tap sends the same key again.
        answer("post/api/v1/contractor/keys.500", "oops")
        answer("post/api/v1/contractor/keys.2", """{"id":1,"key":"k"}""")
        answer("post/api/v1/signatures/sd2/sign", "{}")
        // Camera permission is granted up front through the shadow application for the selfie and
        // passport photo steps.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        act("d2").use { scenario ->
            scenario.tap("progressButtonAction")
            scenario.tap("btnIdentificationIntroStartIdentification")
            // Tapped by its visible text, which includes the ellipsis character.
            scenario.tap("Another country…")
            // Typing "Kaz" narrows the countries answer to the row tapped next.
            scenario.type(R.id.etSearch, "Kaz")
            scenario.tap("Kazakhstan")
            scenario.tap("progressButtonAction")
            // Moves the main looper's clock three seconds ahead before the liveness step's done
            // button is tapped.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
            scenario.tap("btnLivenessTestDone")
            // Taking the passport photo is three taps in this order.
            listOf("btnPickPassportTakePhoto", "btnPickPassportShoot", "btnPickPassportDone").forEach { scenario.tap(it) }
            // The passport answer's digits are shown grouped: the number as four then six digits,
            // the department code as three-dash-three.
            assertTrue(scenario.texts().containsAll(listOf("Petrov Ivan", "4510 123456", "770-001", "Kazakhstan")))
            scenario.tap("btnPassportDetailsPassportRight")
            assertTrue("Create your signing key" in scenario.texts())
            // The same button is tapped twice because the status screen stays after the failed
            // upload.
            scenario.tap("btnIdentificationStatusAction")
            scenario.tap("btnIdentificationStatusAction")
            scenario.tap("progressButtonAction")
            assertTrue("The act is signed" in scenario.texts())
        }
        // The identification upload is multipart, so its raw body is searched for the selfie and
        // passport part names and for the chosen country's code.
        val upload = requests().last { it.getString("path") == "/api/v1/identification_requests" }.getString("body")
        assertTrue(listOf("name=\"selfie\"", "name=\"passport\"", "KZ").all { it in upload })
        assertEquals(77, body("/api/v1/contractor/keys").getInt("identification_request_id"))
        val keys = requests().filter { it.getString("path") == "/api/v1/contractor/keys" }.map { JSONObject(it.getString("body")).getString("key") }
        // Exactly two key uploads carrying the same key, so the retry resends the first key
        // instead of making a new one; keys.toString() is the failure message.
        assertTrue(keys.toString(), keys.size == 2 && keys[0] == keys[1])
        assertTrue(body("/api/v1/signatures/sd2/sign").getString("value").isNotEmpty())
    }

    /**
     * One approval stage holding a single approval "ap1" that the user may approve or reject, plus
     * one substitution whose title and value the details show.
     */
    private val statement = """{"agent":{"id":"a1","name":"Taxi Park LLC"},"author":{"id":"u1","position":{"id":"p1","name":"Driver"}},
        "company":{"id":"7","name":"Taxi Park"},"created_at":"2024-03-01T10:15:00+03:00","group":{"id":"g1","name":"Vacation"},
        "id":"st1","name":"Vacation statement","status":{"title":"Approving","value":"approving"},
        "substitutions":[{"description":null,"placeholder_code":"days","title":"Days","type":"number","value":"14"}],
        "approval_stages":[{"order":1,"status":{"title":"Approving","value":"approving"},"approvals":[{"abilities":{"can_approve":true,
        "can_reject":true},"approver":{"first_name":"Oleg","id":"9","last_name":"Sidorov","middle_name":null,"phone":null,
        "position":{"id":"p2","name":"Manager"}},"approver_comment":null,"id":"ap1","status":{"title":"Approving","value":"approving"}}]}]}"""

    /**
     * Rejecting with a comment and then approving go to the approval's reject and approve
     * endpoints in turn.
     */
    @Test fun statementIsRejectedWithAReasonAndApproved() {
        answer("get/api/v1/statements", "[$statement]")
        answer("get/api/v1/statements/st1", statement)
        // Both actions answer with the unchanged statement, still approving, so the approve button
        // is still there after the rejection.
        answer("post/api/v1/statements/st1/approvals/ap1/reject", statement)
        answer("post/api/v1/statements/st1/approvals/ap1/approve", statement)
        start(R.id.nav_statements, "vacations", "statements").use { scenario ->
            scenario.tap("Vacation statement")
            // The author's position and the agent's name are joined by a comma, and the approver
            // appears last name first.
            assertTrue(scenario.texts().containsAll(listOf("Driver, Taxi Park LLC", "Days", "14", "Sidorov Oleg")))
            scenario.tap("btnStatementDetailsCancel")
            scenario.type(R.id.etStatementRejectionReason, "No replacement driver")
            scenario.tap("btnStatementRejection")
            scenario.tap("btnStatementDetailsOk")
            assertTrue("The statement is approved" in scenario.texts())
        }
        // The rejection reason is sent as comment.
        assertEquals("No replacement driver", body("/api/v1/statements/st1/approvals/ap1/reject").getString("comment"))
        assertTrue(requests().any { it.getString("path") == "/api/v1/statements/st1/approvals/ap1/approve" })
    }

    /**
     * btnStatementsApproved opens the statements waiting for the user's approval, whose count
     * comes from need_my_approving.
     */
    @Test fun statementsToApproveOpenTheirDetails() {
        answer("get/api/v1/statements", "[]")
        answer("get/api/v1/statements/counts", """{"need_my_signing":0,"need_my_approving":1}""")
        answer("get/api/v1/statements/approvable", "[$statement]")
        answer("get/api/v1/statements/st1", statement)
        start(R.id.nav_statements, "vacations", "statements").use { scenario ->
            scenario.tap("btnStatementsApproved")
            assertTrue(scenario.texts().containsAll(listOf("Awaiting your approval: 1", "Vacation statement")))
            scenario.tap("Vacation statement")
            scenario.onActivity { assertEquals("StatementDetailsFragment", it.screen()!!.javaClass.simpleName) }
        }
    }
}
