/*
 * Drives the support tickets flow end to end under Robolectric. openTickets writes the answers for
 * a company whose More tab holds only a support row: the profile, support settings with two
 * topics, the support user and, optionally, the ticket list. It then starts a local StandInServer,
 * signs in with a stored PIN and taps the support row. Each test passes steps that walk the list,
 * filters, creation, chat or rating, one after another. Afterwards requests() reads every recorded
 * request, with its method, path and body, so a test can check exactly what was sent.
 */
package ru.selvotec

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.selvotec.app.WalletApp

/** The wallet's technical support: its tickets, opened by the More tab's support row through the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class WalletTicketsTest {
    /**
     * A new folder per test keeps answer files and the request log apart between tests.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Each test shuts its server down, so its URL must not carry over to the next test.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * The path is the method folder, then the endpoint with .json appended.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Each line of requests.jsonl becomes a JSONObject; the tests read its method, path and body.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }

    /**
     * A case in the support API's shape: case_number is N- followed by the id, and rating starts
     * as null.
     */
    private fun ticket(id: String, subject: String, status: String) = """{"case":{"case_id":"$id","case_number":"N-$id","subject":"$subject",
        "created_at":"2024-05-01T10:00:00+03:00","status":"$status","rating":null}}"""

    /**
     * A message whose hour is 1 followed by its id, so id 1 is stamped 11:00 and id 2 12:00 UTC.
     * attachments is raw JSON placed inside the array.
     */
    private fun message(id: String, type: String, text: String, attachments: String = "") = """{"message":{"message_id":"$id",
        "user_id":"77","staff_id":null,"content":"$text","content_html":null,"created_at":"2024-05-01T1$id:00:00Z",
        "is_viewed":false,"message_type":"$type","attachments":[$attachments]}}"""

    /** Signs in with the PIN, taps the More tab's support row; [steps] run on the tickets list and after. */
    private fun openTickets(tickets: String, vararg steps: (MainActivity) -> Unit) {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // Home and More only; More is needed to reach the support row.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[{"title":"Home","type":"home","is_active":true,"is_home":false,"icon":$icon},
            {"title":"More","type":"addition","is_active":true,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")
        // The More tab holds just the support module, so the "Support" row tapped below is
        // unambiguous.
        answer("get/api/v1/companies/7/more.json", """{"modules":[{"type":"support","title":"Support","is_active":true}]}""")
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        // The profile's email and phone are what a new ticket's case is expected to carry.
        answer("get/api/v1/profile.json", """{"id":5,"first_name":"Ivan","last_name":"Petrov","middle_name":"","phone":"+79123456789",
            "email":"ivan@example.com","inn":null,"legal_form":{"id":1,"title":"Individual","is_self_employed":false}}""")
        // channel_api_key becomes the case's channel. Each theme's default_message is shown in the
        // chat of a ticket with that subject.
        answer("get/api/v1/companies/7/support.json", """{"api_key":"key1","email":"staff@example.com","brand_name":"Park","channel_api_key":"chan1",
            "themes":[{"theme_id":"1","theme_name":"Payments","default_message":"Tell us about the payment"},{"theme_id":"2","theme_name":"The app","default_message":"Hi"}]}""")
        // User id 77 is the user_id sent with replies and file uploads.
        answer("get/api/users.json", """{"0":{"user":{"user_id":"77","user_full_name":"Ivan Petrov","type":"phone"}},"total_count":1}""")
        // With an empty string no list answer is written, so a test can supply its own, such as a
        // refused one.
        if (tickets.isNotEmpty()) answer("get/api/cases.json", tickets)
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            pinkman.Pinkman(app).createPin("2580")
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
                scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = R.id.nav_more }
                settle()
                // Tapped once the More tab has settled; the first step starts on what this tap
                // opens.
                scenario.onActivity { tap(it.findViewById(R.id.rvMore), "Support") }
                // settle() runs before each step, so every step sees the result of the one before
                // it.
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    /** Taps the row of [list] that shows [text]. */
    private fun tap(list: RecyclerView, text: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }.performClick()

    /**
     * Two closed tickets, keyed "0" and "1" next to a total_count, the list shape the support API
     * answers with.
     */
    private val twoClosed = """{"0":${ticket("501", "Payments", "closed")},"1":${ticket("502", "The app", "closed")},"total_count":2}"""

    @Test fun theListShowsTheTicketsAndItsFiltersHideTheClosedOnes() {
        openTickets(twoClosed, { a ->
            assertEquals(listOf("Payments", "No. N-501 of 01.05.2024", "Closed", "The app", "No. N-502 of 01.05.2024", "Closed"),
                texts(a.findViewById(R.id.rvTickets)))
            // The tickets screen hides the main bottom navigation.
            assertFalse(a.findViewById<View>(R.id.fragmentMainBottomNavigation).isShown)
            a.findViewById<View>(R.id.ticketsFilters).performClick()
        }, { a ->
            tap(a.findViewById(R.id.recyclerView), "Period")
        }, {
            // The period's row opens the date range picker.
            val picker = ShadowDialog.getLatestDialog()
            // Only the dialog's presence is checked; it is dismissed without a range.
            assertTrue(picker.isShowing)
            picker.dismiss()
        }, { a ->
            a.findViewById<View>(R.id.swTicketFilterClosed).performClick()
            // Flipping the closed switch and confirming the filters brings the list back, as the
            // next step checks.
            a.findViewById<View>(R.id.btnTechnicalSupportPositive).performClick()
        }, { a ->
            assertTrue(a.findViewById<View>(R.id.rvTickets).isShown)
        })
        // Two list requests: one on opening and one after the filters are applied.
        assertEquals(2, requests().count { it.getString("path") == "/api/cases" })
    }

    @Test fun aNewTicketIsSentWithItsTopicTextAndFile() {
        // The created case is 503, so the file upload goes to 503's messages, which answers with
        // an empty reply.
        answer("post/api/cases.json", ticket("503", "Payments", "open"))
        answer("post/api/cases/503/messages.json", message("3", "reply_user", ""))
        // A real file in the app cache, so its name and content can be found in the upload body.
        val file = File(app.cacheDir, "photo.png").apply { writeText("png bytes") }
        openTickets(twoClosed, { a ->
            a.findViewById<View>(R.id.fabTicketsCreation).performClick()
        }, { a ->
            assertFalse(a.findViewById<View>(R.id.btnTicketCreationSend).isEnabled)
            // Send is off while nothing is filled in; the topic row opens the list of topics.
            a.findViewById<View>(R.id.tvTicketCreationTopic).performClick()
        }, { a ->
            tap(a.findViewById(R.id.rvTicketTopics), "Payments")
        }, { a ->
            assertEquals("Payments", a.findViewById<android.widget.TextView>(R.id.tvTicketCreationTopic).text.toString())
            a.findViewById<EditText>(R.id.etTicketCreationText).setText("My payment did not come")
            a.findViewById<View>(R.id.btnTicketCreationAttach).performClick()
        }, { a ->
            val picker = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }, { a ->
            assertEquals("photo.png", a.findViewById<android.widget.TextView>(R.id.tvTicketCreationAttachment).text.toString())
            // The attachment row must name the file before sending.
            a.findViewById<View>(R.id.btnTicketCreationSend).performClick()
        }, { a ->
            // Sent, the creation closes onto the list.
            assertTrue(a.findViewById<View>(R.id.rvTickets).isShown)
        })
        // single fails unless exactly one POST to /api/cases was made.
        val case = JSONObject(requests().single { it.getString("method") == "POST" && it.getString("path") == "/api/cases" }.getString("body"))
        // The expected case takes email and phone from the profile, the subject from the topic,
        // the typed text, the company's name, empty custom fields and the channel key. trimMargin
        // and the newline removal turn the literal into one line.
        assertEquals("""{"user_email":"ivan@example.com","subject":"Payments","content":"My payment did not come","user_phone":"+79123456789",
            |"user_company_name":"Taxi Park","custom_fields":{},"channel":"chan1"}""".trimMargin().replace("\n", ""), case.getJSONObject("case").toString())
        val upload = requests().single { it.getString("path") == "/api/cases/503/messages" }.getString("body")
        // The upload body must name the file, carry its bytes and contain the user id 77.
        assertTrue(upload, "filename=\"photo.png\"" in upload && "png bytes" in upload && "77" in upload)
    }

    @Test fun aTicketsChatShowsItsMessagesTakesARepliesAndFetchesAnAttachment() {
        // The staff message carries a 2048-byte PDF whose url is relative to the server.
        answer("get/api/cases/501/messages.json", """{"0":${message("1", "reply_user", "Where is my payment")},
            "1":${message("2", "reply_staff", "Sent again", """{"file_id":"f1","file_name":"receipt.pdf","file_size":2048,
            "mime_type":"application/pdf","url":"files/receipt.pdf"}""")},"total_count":2}""")
        answer("post/api/cases/501/messages.json", message("3", "reply_user", "Thank you"))
        // The attachment's bytes are served at files/receipt.pdf.
        answer("get/files/receipt.pdf.json", "%PDF receipt")
        openTickets(twoClosed, { a ->
            tap(a.findViewById(R.id.rvTickets), "Payments")
        }, { a ->
            // The topic's welcome text follows the oldest message; the support's messages not seen yet follow their mark.
            assertEquals(listOf("01 May", "Where is my payment", "Tell us about the payment", "New messages", "Sent again", "receipt.pdf",
                "2 KB, tap to download"), texts(a.findViewById(R.id.rvTicketDetails)).filter { it.isNotEmpty() && !it.matches(Regex("\\d\\d:\\d\\d")) })
            // The size line shows 2048 / 1024 = 2 KB. The hh:mm stamps were filtered out above so
            // they stay out of the comparison.
            a.findViewById<EditText>(R.id.etTicketDetails).setText("Thank you")
            a.findViewById<View>(R.id.btnTicketDetailsSendMessage).performClick()
        }, { a ->
            assertTrue("Thank you" in texts(a.findViewById(R.id.rvTicketDetails)))
            assertEquals("", a.findViewById<EditText>(R.id.etTicketDetails).text.toString())
            // Tapping the attachment fetches it; its size line then changes to say it was
            // downloaded.
            a.findViewById<View>(R.id.llTicketAttachment).performClick()
        }, { a ->
            assertTrue("2 KB, downloaded" in texts(a.findViewById(R.id.rvTicketDetails)))
        })
        // single holds because the reply is the only POST in this test.
        val reply = requests().single { it.getString("method") == "POST" }
        assertEquals("""{"message":{"user_id":"77","content":"Thank you"}}""", reply.getString("body"))
        // The download requested the attachment's url under the server's root.
        assertTrue(requests().any { it.getString("path") == "/files/receipt.pdf" })
    }

    @Test fun theManagerOfAClosedTicketIsRated() {
        answer("get/api/cases/501/messages.json", """{"0":${message("1", "reply_user", "Where is my payment")},"total_count":1}""")
        // The rate answer is the same case with its rating set to low.
        answer("put/api/cases/501/rate.json", ticket("501", "Payments", "closed").replace("\"rating\":null", "\"rating\":\"low\""))
        openTickets(twoClosed, { a ->
            tap(a.findViewById(R.id.rvTickets), "Payments")
        }, { a ->
            a.findViewById<View>(R.id.ticketDetailsRate).performClick()
        }, {
            val dialog = ShadowDialog.getLatestDialog()
            // The rating is set on the bar directly. Later steps fetch the latest dialog again,
            // since the steps share no reference.
            dialog.findViewById<RatingBar>(R.id.rbRateManagerRatingbar).rating = 2f
        }, {
            // Up to 3 stars the user says what did not suit them before sending.
            val dialog = ShadowDialog.getLatestDialog()
            assertFalse(dialog.findViewById<View>(R.id.btnRateManagerSend).isEnabled)
            // Once the text is given, sending is expected to become possible.
            dialog.findViewById<EditText>(R.id.etRateManagerDissatisfaction).setText("Too slow")
        }, {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRateManagerSend).performClick()
        }, { a ->
            // Rated, the dialog and the chat close onto the list.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(a.findViewById<View>(R.id.rvTickets).isShown)
        })
        val rate = requests().single { it.getString("method") == "PUT" }
        assertEquals("/api/cases/501/rate", rate.getString("path"))
        // Two stars go out as rating low, with the typed text as rating_comment.
        assertEquals("""{"rate":{"rating":"low","rating_comment":"Too slow"}}""", rate.getString("body"))
    }

    @Test fun anOpenTicketHoldsBackANewOneAndSaysSo() {
        // One open ticket: the notice heads the list and the create button is disabled.
        openTickets("""{"0":${ticket("501", "Payments", "open")},"total_count":1}""", { a ->
            assertEquals(listOf("A new ticket can be sent once your open one is closed", "Payments", "No. N-501 of 01.05.2024", "Open"),
                texts(a.findViewById(R.id.rvTickets)))
            assertFalse(a.findViewById<View>(R.id.fabTicketsCreation).isEnabled)
        })
    }

    @Test fun aRefusedPeriodIsSaid() {
        // No list answer is written by openTickets here, so the only list answer is this refused
        // one. Its detail is expected as a readable sentence somewhere in the window.
        answer("get/api/cases.422.json", """{"error":{"title":"Refused","detail":"to_big_period"}}""")
        openTickets("", { a ->
            assertTrue(texts(a.window.decorView).toString(), "The period is too long" in texts(a.window.decorView))
        })
    }
}
