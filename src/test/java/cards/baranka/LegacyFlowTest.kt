/*
 * Drives the legacy screens end to end under Robolectric against a StandInServer that is given
 * canned JSON answers through a temporary folder. Each test writes its answers, either with
 * backend or by writing files directly. It then launches an activity through ActivityScenario,
 * acts on views inside onActivity, and calls settle so the main looper and the server's thread can
 * both progress. Finally it checks views, started intents and the requests logged in
 * requests.jsonl. The backend.url system property ties the application to the server, and tearDown
 * undoes that property, the server and Koin after every test.
 */
package cards.baranka

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.presentation.activities.AuthorizeActivity
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.activities.WelcomeActivity
import cards.baranka.data.local.UserInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The legacy program's jobs from its start: registration, the balances, the side menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JumpApplication::class)
class LegacyFlowTest {
    private val app get() = ApplicationProvider.getApplicationContext<JumpApplication>()

    /**
     * The rule gives every test an empty root that is removed afterwards, so answers and the
     * request log never carry over from one test to the next.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * Stays null in tests that never call backend; the safe call in tearDown then skips shutdown.
     */
    private var server: StandInServer? = null

    /**
     * Clears the address first, then stops the server, then stops Koin so the next test's
     * application start can register its modules again.
     */
    @After fun tearDown() {
        System.clearProperty("backend.url")
        server?.shutdown()
        stopKoin()
    }

    /**
     * Each pair is a path relative to the folder plus its body, and parent directories are made
     * first. For example, "post/userRegister.json" lands at root/post/userRegister.json. The
     * server starts only after every file is written, and its url is published as backend.url.
     */
    private fun backend(vararg answers: Pair<String, String>) {
        for ((path, body) in answers) File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(body)
        server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
    }

    /**
     * Re-reads the whole log on every call and parses each line as one JSONObject; tests read its
     * "path" and "body". Before any request has arrived the file is absent, and the result is an
     * empty list rather than an error.
     */
    private fun requests(): List<JSONObject> =
        File(backendFolder.root, "requests.jsonl").takeIf { it.exists() }?.readLines()?.map { JSONObject(it) }.orEmpty()

    /** Lets timers, animations and the stand-in server's answers run. */
    private fun settle(times: Int = 15) {
        // By default this makes 15 rounds of 300 ms, which is 4.5 s of looper time. The 30 ms real
        // sleeps let network callbacks reach the main thread between rounds.
        repeat(times) {
            // Moves the paused main looper's clock forward and runs everything that is then due,
            // so delayed posts such as timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(30)
        }
        // A busy machine answers later: more real time for the server, without moving the clock.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    /**
     * The registration form answer: two required, visible fields titled "Телефон" and "Имя".
     * field() finds rows by exactly these titles.
     */
    private val form = "post/getBRegistrationData.json" to """{"result":true,"response":{"autoRegistration":true,"fields":[
        {"id":"1","title":"Телефон","type":"phone","required":true,"visible":true},
        {"id":"2","title":"Имя","type":"text","required":true,"visible":true}]}}"""

    /** From the welcome screen's button to the registration host. */
    private fun openRegistration(): ActivityScenario<AuthorizeActivity> {
        // A holder var, because the intent is captured inside the onActivity lambda while the
        // welcome activity is still alive.
        var next: Intent? = null
        // use closes the welcome scenario before the registration host is launched from the
        // recorded intent.
        ActivityScenario.launch(WelcomeActivity::class.java).use { s ->
            s.onActivity { a ->
                a.findViewById<Button>(R.id.welcome_register).performClick()
                // Robolectric records the started intent instead of opening it, so the test
                // replays it with launch.
                next = shadowOf(a).nextStartedActivity
            }
        }
        // next!! fails if the button started nothing. settle lets the form answer arrive so the
        // field rows exist before callers use field().
        return ActivityScenario.launch<AuthorizeActivity>(next!!).also { settle() }
    }

    /**
     * Scans the rows of list_registration_fields for the one whose title text equals title. Rows
     * without a title view are skipped through the safe call. first throws NoSuchElementException
     * when no row matches, for example if the form answer has not been applied yet.
     */
    private fun AuthorizeActivity.field(title: String): EditText {
        val table = findViewById<TableLayout>(R.id.list_registration_fields)
        val row = (0 until table.childCount).map { table.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.requisite_item_edit_title)?.text == title }
        return row.findViewById(R.id.requisite_item_edit_value)
    }

    /**
     * The full path: form validation, a registration that asks for SMS, code confirmation, the
     * park result, PIN creation and the hand-off to MainActivity.
     */
    @Test fun aNewDriverRegistersWithTheSmsCodeAndAPinAndReachesTheMainScreen() {
        backend(
            form,
            "post/validateBRegistration.json" to """{"result":true}""",
            "post/userRegister.json" to """{"result":true,"response":{"needSmsVerification":1}}""",
            "post/userConfirm.json" to """{"result":true}""",
            "post/processBRegistration.json" to """{"result":true,"response":{"autoReg":"true","autoRegResult":{"1":{"name":"Парк","ok":"true","comment":"принят"}},"comment":""}}""",
            "post/getBClientParks.json" to """{"result":"true","response":[{"customerId":"77","name":"Парк"}]}""",
            "post/registerClientPushToken.json" to """{"result":true}""",
        )
        // Every answer is already on disk, so the whole flow runs against one server.
        openRegistration().use { s ->
            s.onActivity { a ->
                val apply = a.findViewById<Button>(R.id.button_registration_apply)
                // Required fields still empty: the form can't be sent.
                assertFalse(apply.isEnabled)
                // Filling both required fields is what enables apply; the phone is typed with a
                // plus sign, spaces and a dash.
                a.field("Телефон").setText("+7 912 345-67-89")
                a.field("Имя").setText("Иван")
                assertTrue(apply.isEnabled)
                apply.performClick()
            }
            settle()
            s.onActivity { a ->
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.code_input_screen).visibility)
                assertEquals("Введите код подтверждения", a.findViewById<TextView>(R.id.code_hint).text.toString())
                // A new code can be asked for only after 15 s.
                assertFalse(a.findViewById<Button>(R.id.button_send_code).isEnabled)
            }
            // Moves the looper clock by exactly the 15 s wait, enabling the resend button without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            s.onActivity { a ->
                assertTrue(a.findViewById<Button>(R.id.button_send_code).isEnabled)
                // The whole code goes into the first box. The logged /userConfirm body later shows
                // code=1234, which proves it was sent.
                a.findViewById<EditText>(R.id.code_num_1).setText("1234")
            }
            settle()
            // Takes the first /userConfirm request. "+7 912 345-67-89" is expected as
            // phone=79123456789, so only the digits of the typed phone are sent.
            val confirm = requests().first { it.getString("path") == "/userConfirm" }.getString("body")
            // The body is the assertion message, so a failure shows what was actually sent.
            assertTrue(confirm, confirm.contains("code=1234") && confirm.contains("phone=79123456789"))
            s.onActivity { a ->
                assertTrue(a.findViewById<TextView>(R.id.registration_error_text).text.toString().contains("Парк - принят"))
                a.findViewById<Button>(R.id.button_registration_begin_work).performClick()
            }
            settle()
            s.onActivity { a ->
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.pin_code_create_screen).visibility)
                // A two-digit PIN keeps the create button disabled; the four digits written next
                // enable it once settled.
                a.findViewById<EditText>(R.id.pin_code_create_num_1).setText("12")
                assertFalse(a.findViewById<Button>(R.id.button_create_pin_code).isEnabled)
                a.findViewById<EditText>(R.id.pin_code_create_num_1).setText("1934")
            }
            settle()
            s.onActivity { a ->
                a.findViewById<Button>(R.id.button_create_pin_code).performClick()
                // The hand-off must target MainActivity with openScreen=startWork and finish the
                // registration host.
                val main = shadowOf(a).nextStartedActivity
                assertEquals(MainActivity::class.java.name, main.component?.className)
                assertEquals("startWork", main.getStringExtra("openScreen"))
                assertTrue(a.isFinishing)
            }
        }
        // Checked after the scenario closes: the PIN store accepts "1934", the phone is stored as
        // digits, and customerId "77" comes from getBClientParks.
        assertTrue(app.pinkMan.isValidPin("1934"))
        assertEquals("79123456789", cards.baranka.data.local.UserInfo.phone)
        assertEquals("77", cards.baranka.data.local.UserInfo.customerId)
    }

    /**
     * Two scenarios on one server: first the validation is refused, then the SMS code is rejected.
     */
    @Test fun aRefusedFormAndAWrongCodeShowTheMessages() {
        backend(
            form,
            "post/validateBRegistration.json" to """{"result":false,"error":"Неверный формат телефона"}""",
        )
        // validateBRegistration answers result false, so its error text must appear verbatim and
        // apply must stay enabled for another try.
        openRegistration().use { s ->
            s.onActivity { a ->
                a.field("Телефон").setText("12")
                a.field("Имя").setText("Иван")
                a.findViewById<Button>(R.id.button_registration_apply).performClick()
            }
            settle()
            s.onActivity { a ->
                val error = a.findViewById<TextView>(R.id.registration_error_text)
                assertEquals(View.VISIBLE, error.visibility)
                assertEquals("Неверный формат телефона", error.text.toString())
                assertTrue(a.findViewById<Button>(R.id.button_registration_apply).isEnabled)
            }
        }
        // The server from the first scenario keeps running. The second scenario expects these
        // rewritten files to be served to its requests.
        File(backendFolder.root, "post/validateBRegistration.json").writeText("""{"result":true}""")
        File(backendFolder.root, "post/userRegister.json").writeText("""{"result":true,"response":{"needSmsVerification":1}}""")
        // userConfirm now answers result false, so any code is refused.
        File(backendFolder.root, "post/userConfirm.json").writeText("""{"result":false,"error":"code"}""")
        openRegistration().use { s ->
            s.onActivity { a ->
                a.field("Телефон").setText("+7 912 345-67-89")
                a.field("Имя").setText("Иван")
                a.findViewById<Button>(R.id.button_registration_apply).performClick()
            }
            settle()
            // After "0000" is refused, the hint changes and the last code box is expected to be
            // empty.
            s.onActivity { a -> a.findViewById<EditText>(R.id.code_num_1).setText("0000") }
            settle()
            s.onActivity { a ->
                assertEquals("Неверный код. Попробуйте еще раз", a.findViewById<TextView>(R.id.code_hint).text.toString())
                assertEquals("", a.findViewById<EditText>(R.id.code_num_4).text.toString())
            }
        }
    }

    /**
     * The ISO date (yyyy-MM-dd) daysAgo days before today in the default zone. For example, day(1)
     * is yesterday, which lets the list group entries under "сегодня" and "вчера".
     */
    private fun day(daysAgo: Long) = java.time.LocalDate.now().minusDays(daysAgo).toString()

    /** A registered driver: the program's main screen as the registration opens it. */
    private fun registeredDriverBackend() {
        // The phone and customerId are set before the server starts, so MainActivity opens as for
        // a registered driver.
        UserInfo.setPhone("79123456789")
        UserInfo.customerId = "77"
        UserInfo.isStarterUrlShown = false // the preferences outlive a test
        // Answers: client info with a startUrl, two cards c1 and c2, a +1500.00 entry today and a
        // -500.00 entry yesterday, three menu pages, and a balance update.
        backend(
            "post/GetBClientInfo.json" to """{"result":"true","response":{"showOrders":"0","firstName":"Иван","lastName":"Петров","startUrl":"https://start.example/"}}""",
            "post/getBDriverBalances.json" to """{"result":true,"response":[{"id":"c1","name":"Основная: 1 500 ₽"},{"id":"c2","name":"Бонусная: 20 ₽"}]}""",
            "post/GetBClientTransactions.json" to """{"result":true,"response":[
                {"comment":"Поездка","date":"${day(0)} 10:15:00","amount":"1500.00","providerName":"Такси","providerId":"1"},
                {"comment":"Вывод на карту","date":"${day(1)} 09:00:00","amount":"-500.00","providerName":"Банк","providerId":"2"}]}""",
            "get/getAppPages.json" to """{"result":true,"response":{"pages":[{"type":"BALANCES","title":"Мои балансы"},{"type":"NEWS","title":"Новости","data":{"url":"https://news.example/"}},{"type":"TAXIMETER","title":"Перевозка пассажиров"}]}}""",
            "get/updatebalanceclient.json" to """{"result":true,"response":{"balance":"1600.00"}}""",
        )
    }

    /**
     * Opens the main host with the same openScreen=startWork extra that registration sends, then
     * settles so the first answers are applied.
     */
    private fun openMain(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("openScreen", "startWork")).also { settle() }

    /**
     * Walks the view tree depth first and collects the text of every TextView, including
     * subclasses such as Button and EditText. Any other leaf adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun aRegisteredDriverSeesTheCardsAndTheTransactionsByDay() {
        registeredDriverBackend()
        openMain().use { s ->
            s.onActivity { a ->
                val cards = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_cards)
                // One adapter item for each of the two entries in getBDriverBalances.
                assertEquals(2, cards.adapter!!.itemCount)
                val list = texts(a.findViewById(R.id.list_balance_entries))
                // "1500.00" is expected as "+ 1 500", "-500.00" as "- 500", and the time of day as
                // "10:15". The list itself is printed on failure.
                assertTrue(list.toString(), list.containsAll(listOf("сегодня", "вчера", "Поездка", "+ 1 500", "Вывод на карту", "- 500", "10:15")))
                // The first start opens the server's start page once.
                val start = shadowOf(a).nextStartedActivity
                // The start page's address travels as the LOADING_URL extra.
                assertEquals("https://start.example/", start.getStringExtra("LOADING_URL"))
                // The RecyclerView gets no layout pass in this test on its own. Without measure
                // and layout, findViewHolderForAdapterPosition returns null.
                cards.measure(0, 0); cards.layout(0, 0, 1000, 400)
                // Taps card c1, the first in the answer.
                cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            }
            settle()
            val paths = requests().map { it.getString("path") }
            // The card tap is expected to trigger a balance refresh.
            assertTrue(paths.toString(), paths.contains("/updatebalanceclient"))
            // The card's transactions: the first 7 days of card c1.
            val history = requests().first { it.getString("path") == "/GetBClientTransactions" }.getString("body")
            // The first history request covers card c1 with offsetDays=0 and limitDays=7.
            assertTrue(history, history.contains("cardId=c1") && history.contains("offsetDays=0") && history.contains("limitDays=7"))
        }
    }

    /**
     * The menu holds the three server pages in answer order, followed by the logout entry "Выйти".
     */
    @Test fun theSideMenuListsTheServersPagesAndLogoutLeadsToTheFirstScreen() {
        registeredDriverBackend()
        openMain().use { s ->
            s.onActivity { a ->
                val menu = a.findViewById<android.widget.ListView>(R.id.side_menu)
                val titles = (0 until menu.adapter.count).map { menu.adapter.getItem(it).toString() }
                assertEquals(listOf("Мои балансы", "Новости", "Перевозка пассажиров", "Выйти"), titles)
                // Drops the start-page intent that opening main queued, so the next read returns
                // the menu's intent.
                shadowOf(a).clearNextStartedActivities()
                // The view argument is null, with position and id both 1, which is the NEWS page;
                // it opens the page's data.url.
                menu.performItemClick(null, 1, 1)
                assertEquals("https://news.example/", shadowOf(a).nextStartedActivity.getStringExtra("LOADING_URL"))
                // Position 3 is the logout entry, right after the three pages.
                menu.performItemClick(null, 3, 3)
                assertEquals(WelcomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
                assertTrue(a.isFinishing)
            }
        }
        // Logout clears the stored phone and the PIN.
        assertEquals(null, UserInfo.phone)
        assertFalse(app.pinkMan.isPinSet())
        // The logout request is sent without waiting for its answer.
        repeat(100) { if (requests().none { it.getString("path") == "/userLogout" }) Thread.sleep(20) }
        assertTrue(requests().any { it.getString("path") == "/userLogout" })
    }

    /**
     * The two referral pages open as separate activities and each loads its own data.
     */
    @Test fun theReferralPagesOpenFromTheMenuAndShowTheServersData() {
        registeredDriverBackend()
        // The menu now has just two pages, so they sit at positions 0 and 1.
        File(backendFolder.root, "get/getAppPages.json").writeText("""{"result":true,"response":{"pages":[{"type":"REFER_FRIEND","title":"Пригласи друга"},{"type":"REFERAL_BONUSES","title":"Бонусы"}]}}""")
        File(backendFolder.root, "post/getReferralInfo.json").writeText("""{"result":true,"response":{"text":"Присоединяйся","code":"AB12","conditions":"<b>10 поездок</b>"}}""")
        File(backendFolder.root, "get/getReferralPeriods.json").writeText("""{"result":true,"response":[{"name":"Март","start":"2026-03-01","end":"2026-03-31"},{"name":"Февраль","start":"2026-02-01","end":"2026-02-28"}]}""")
        // Kept so the answer can be swapped while the program page is open.
        val history = File(backendFolder.root, "get/getReferralHistoryByPeriod.json")
        // No drivers in the first period, so the empty message shows and the list is hidden.
        history.writeText("""{"result":true,"response":{"totalBonus":"0","driverActualDate":"01.03","strictConditionMode":"1","conditions":[],"drivers":[]}}""")
        // Intents are gathered inside onActivity and launched only after the main scenario has
        // closed.
        val opened = mutableListOf<Intent>()
        openMain().use { s ->
            s.onActivity { a ->
                val menu = a.findViewById<android.widget.ListView>(R.id.side_menu)
                menu.performItemClick(null, 0, 0)
                opened += shadowOf(a).nextStartedActivity
                menu.performItemClick(null, 1, 1)
                opened += shadowOf(a).nextStartedActivity
            }
        }
        // The first intent opens the referral page, which shows the code AB12 and the page title
        // from the menu.
        ActivityScenario.launch<cards.baranka.presentation.activities.ReferralActivity>(opened[0]).use { s ->
            settle()
            s.onActivity { a ->
                assertEquals("AB12", a.findViewById<TextView>(R.id.code).text.toString())
                assertEquals("Пригласи друга", a.findViewById<TextView>(R.id.nav_bar_title).text.toString())
            }
        }
        ActivityScenario.launch<cards.baranka.presentation.activities.ReferralProgramActivity>(opened[1]).use { s ->
            settle()
            s.onActivity { a ->
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.noDriversMessage).visibility)
                assertEquals(View.GONE, a.findViewById<View>(R.id.driverListLinearLayout).visibility)
                // Rewritten before the selection, so the request for the second period gets one
                // driver worth 300.
                history.writeText("""{"result":true,"response":{"totalBonus":"300","driverActualDate":"01.02","strictConditionMode":"1","conditions":[],"drivers":[{"driverName":"Пётр","bonus":"300","driverCreationDate":"02.02","tripsCount":"12","tripsSum":"4000"}]}}""")
                // Choosing the second period sends a new history request.
                a.findViewById<android.widget.Spinner>(R.id.spinnerItem).setSelection(1)
            }
            settle()
            s.onActivity { a ->
                // A period with drivers after one without shows its list again.
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.driverListLinearLayout).visibility)
                assertTrue(texts(a.findViewById(R.id.driverListLinearLayout)).contains("Пётр"))
            }
        }
    }

    /**
     * The requisites page is a fragment of the main host, so its views are found on the same
     * activity.
     */
    @Test fun theRequisitesPageListsDeletesAndAddsRequisites() {
        registeredDriverBackend()
        File(backendFolder.root, "get/getAppPages.json").writeText("""{"result":true,"response":{"pages":[{"type":"REQUISITES","title":"Мои реквизиты"}]}}""")
        // Field descriptions shared by both answers. "accountNumber" is read from the top level,
        // while "holder" sits inside the "additional" object, matching its column.
        val fields = """[{"column":"accountNumber","name":"accountNumber","nameRu":"Номер карты"},{"column":"additional","name":"holder","nameRu":"Владелец"}]"""
        File(backendFolder.root, "post/getBDriverPaymentTypes.json").writeText("""{"result":true,"response":[{"bPaymentTypeId":"3","paymentTypeName":"Карта","paymentTypeFields":$fields}]}""")
        File(backendFolder.root, "post/getBDriverRequisites.json").writeText("""{"result":true,"response":[{"id":"9","paymentTypeName":"Карта","paymentTypeFields":$fields,"accountNumber":"2200 0000 0000 0001","isDefault":1,"bPaymentTypeId":"3","additional":{"holder":"IVAN"}}]}""")
        File(backendFolder.root, "post/removeBDriverRequisite.json").writeText("""{"result":true}""")
        File(backendFolder.root, "post/addBDriverRequisite.json").writeText("""{"result":true}""")
        // The only page is at position 0 and opens inside MainActivity.
        openMain().use { s ->
            s.onActivity { a -> a.findViewById<android.widget.ListView>(R.id.side_menu).performItemClick(null, 0, 0) }
            settle()
            s.onActivity { a ->
                assertEquals("Мои реквизиты", a.findViewById<TextView>(R.id.requisites_title).text.toString())
                val list = texts(a.findViewById(R.id.list_requisites_entries))
                assertTrue(list.toString(), list.containsAll(listOf("Карта", "Номер карты", "2200 0000 0000 0001")))
                // Deletes the only requisite, whose id is 9; the removal request body must mention
                // it.
                a.findViewById<TextView>(R.id.requisite_delete_button).performClick()
            }
            settle()
            assertTrue(requests().any { it.getString("path") == "/removeBDriverRequisite" && it.getString("body").contains("9") })
            s.onActivity { a -> a.findViewById<Button>(R.id.button_add_requisite).performClick() }
            settle()
            s.onActivity { a ->
                val create = a.findViewById<Button>(R.id.button_requisite_create)
                // Create stays disabled until every field of the chosen payment type has a value.
                assertFalse(create.isEnabled)
                val table = a.findViewById<TableLayout>(R.id.list_requisite_fields)
                // Rows follow the order of the field descriptions: the card number first, then the
                // holder.
                table.getChildAt(0).findViewById<EditText>(R.id.requisite_item_edit_value).setText("2200 1111")
                table.getChildAt(1).findViewById<EditText>(R.id.requisite_item_edit_value).setText("PETR")
                assertTrue(create.isEnabled)
                create.performClick()
            }
            settle()
            val add = requests().first { it.getString("path") == "/addBDriverRequisite" }.getString("body")
            // The body is form-encoded, so the space in "2200 1111" arrives as %20. The payment
            // type id 3 comes from getBDriverPaymentTypes.
            assertTrue(add, add.contains("paymentTypeId=3") && add.contains("accountNumber=2200%201111") && add.contains("PETR"))
        }
    }

    /**
     * An empty balances answer replaces the balances with OutOfBarankaScreen and locks the drawer
     * closed on the start side.
     */
    @Test fun aDriverWithoutCardsSeesTheOutOfCardsScreenWithTheMenuLocked() {
        registeredDriverBackend()
        File(backendFolder.root, "post/getBDriverBalances.json").writeText("""{"result":true,"response":[]}""")
        openMain().use { s ->
            s.onActivity { a ->
                assertTrue(a.supportFragmentManager.fragments.any { it is cards.baranka.presentation.screens.OutOfBarankaScreen })
                val drawer = a.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer)
                assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(androidx.core.view.GravityCompat.START))
            }
        }
    }

    /**
     * Goes from creating a check to its QR view, back to the list, opening an older check and
     * deleting it.
     */
    @Test fun theCashRegisterMakesACheckForAClientAndListsTheChecks() {
        registeredDriverBackend()
        File(backendFolder.root, "get/getAppPages.json").writeText("""{"result":true,"response":{"pages":[{"type":"CASHBOX","title":"Онлайн-касса"}]}}""")
        File(backendFolder.root, "post/createBClientCheck.json").writeText("""{"result":true,"response":{"id":"501","date":"2026-03-02 10:00:00","url":"https://check.example/501"}}""")
        File(backendFolder.root, "post/getBClientCheck.json").writeText("""{"result":true,"response":{"id":"500","date":"2026-03-01 09:00:00","url":"https://check.example/500"}}""")
        File(backendFolder.root, "post/removeBClientCheck.json").writeText("""{"result":true}""")
        File(backendFolder.root, "get/getBClientChecks.json").writeText("""{"result":true,"response":{"items":[{"id":"501","date":"2026-03-02 10:00:00"},{"id":"500","date":"2026-03-01 09:00:00"}]}}""")
        var cash: Intent? = null
        openMain().use { s ->
            s.onActivity { a ->
                a.findViewById<android.widget.ListView>(R.id.side_menu).performItemClick(null, 0, 0)
                // The cash register opens as its own activity, which is launched after the main
                // scenario closes.
                cash = shadowOf(a).nextStartedActivity
            }
        }
        ActivityScenario.launch<cards.baranka.presentation.activities.OnlineCashActivity>(cash!!).use { s ->
            settle()
            s.onActivity { a ->
                assertEquals("Онлайн-касса", a.findViewById<TextView>(R.id.online_cash_title).text.toString())
                // One card view for each of the two balances.
                assertEquals(2, a.findViewById<android.widget.LinearLayout>(R.id.layoutCards).childCount)
                // No amount yet: the code's own message, no request.
                a.findViewById<Button>(R.id.buttonGetCheck).performClick()
                // With no amount, a toast appears and no request is logged.
                assertEquals("Введите сумму", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                a.findViewById<EditText>(R.id.amountText).setText("350")
                a.findViewById<EditText>(R.id.phoneNumber).setText("9123456789")
                a.findViewById<Button>(R.id.buttonGetCheck).performClick()
            }
            settle()
            val create = requests().first { it.getString("path") == "/createBClientCheck" }.getString("body")
            // The check is made on the first card c1 with the typed amount and phone.
            assertTrue(create, create.contains("cardId=c1") && create.contains("amount=350") && create.contains("clientPhone=9123456789"))
            s.onActivity { a ->
                assertEquals("2026-03-02 10:00:00", a.findViewById<TextView>(R.id.cash_qr_date).text.toString())
                assertNotNull((a.findViewById<android.widget.ImageView>(R.id.cash_qr_image).drawable))
                // Back leaves the QR view for the form, where buttonReadAll lists the checks.
                a.onBackPressedDispatcher.onBackPressed()
            }
            settle()
            s.onActivity { a -> a.findViewById<TextView>(R.id.buttonReadAll).performClick() }
            settle()
            s.onActivity { a ->
                val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.checksRecyclerView)
                assertEquals(2, list.adapter!!.itemCount)
                list.measure(0, 0); list.layout(0, 0, 1000, 1000)
                // Position 1 is check 500 in the getBClientChecks answer; opening it loads
                // getBClientCheck.
                list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            }
            settle()
            s.onActivity { a ->
                // The check opens as its QR code; deleting it goes back to the list.
                a.findViewById<Button>(R.id.cash_qr_delete).performClick()
                (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            }
            settle()
            // The delete is confirmed through the dialog's positive button and must name check
            // 500.
            val remove = requests().first { it.getString("path") == "/removeBClientCheck" }.getString("body")
            assertTrue(remove, remove.contains("checkId=500"))
            // The screen returns to the checks list after the deletion.
            s.onActivity { a -> assertNotNull(a.findViewById<View>(R.id.checksRecyclerView)) }
        }
    }

    /**
     * A date field opens DatePickerFragment, and its OK writes the picked date back into the form.
     */
    @Test fun aDatePickedForADateFieldReachesTheForm() {
        // autoRegistration is false here, and the only field is a required date.
        backend("post/getBRegistrationData.json" to """{"result":true,"response":{"autoRegistration":false,"fields":[
            {"id":"7","title":"Дата рождения","type":"date","required":true,"visible":true}]}}""")
        openRegistration().use { s ->
            s.onActivity { a -> a.field("Дата рождения").performClick() }
            settle()
            s.onActivity { a ->
                val picker = a.supportFragmentManager.fragments.filterIsInstance<cards.baranka.presentation.screens.registration.DatePickerFragment>().single()
                // OK is pressed without changing the picker, so today's date is expected.
                picker.requireView().findViewById<TextView>(R.id.buttonOkCalendar).performClick()
            }
            settle()
            s.onActivity { a ->
                val today = java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).format(java.util.Date())
                assertEquals(today, a.field("Дата рождения").text.toString())
                assertTrue(a.findViewById<Button>(R.id.button_registration_apply).isEnabled)
            }
        }
    }
}
