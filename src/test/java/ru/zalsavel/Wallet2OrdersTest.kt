/*
 * Drives the orders tab after a full sign-in against a local server that answers from files in a
 * temporary folder. openOrders writes the answers for sign-in, the company, its settings and a
 * single order, then starts the server and sets the backend.url property to its address. It signs
 * in with only the orders screen built and runs each step on the activity once queued work has
 * settled. The tests check what the screens show and read the server's request log to see which
 * calls were made.
 */
package ru.zalsavel

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.selvotec.settle
import ru.selvotec.texts
import ru.zalsavel.app.WalletApp

/** wallet2's orders tab opens an order's details (and its response) and the map, reached through wallet2's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class Wallet2OrdersTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    @After fun clearBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * Writes one answer under a path made of the method folder, then the API path with .json, and
     * creates any missing folders first.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Reads the request log, one JSON object per line, from which the tests take method and path.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }

    /**
     * Searches depth first through each fragment and its child fragments and returns the first
     * dialog fragment found, or null when none is open.
     */
    private fun dialog(manager: FragmentManager): DialogFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? DialogFragment ?: dialog(it.childFragmentManager) }

    /** Signs in (the orders tab first) with one order to be staffed, then runs [steps]. */
    private fun openOrders(vararg steps: (MainActivity) -> Unit) {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        answer("post/api/v1/auth/otp.json", """{"hash":"h-1"}""")
        answer("post/api/v1/auth/otp/confirm.json", """{"access_token":"a","refresh_token":"r","expires_in":3600,"created_at":1}""")
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""")
        answer("get/api/v1/companies/7/terms.json", """{"agreements":[],"terms_of_use":[]}""")
        // A single active menu entry of type orders, marked as home, makes the orders tab the
        // first screen after sign-in.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[{"title":"Orders","type":"orders","is_active":true,"is_home":true,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")
        val order = """{"id":"o1","start_at":"2024-05-01T09:00:00+03:00","end_at":"2024-05-01T18:00:00+03:00","can_confirm_fulfillment_at":null,
            "address":{"city":"Kazan","comment":null,"coordinates":{"lat":55.79,"lon":49.12},"flat":null,"houseType":null,"house":"5",
            "street":"Lenina","street_with_type":"ul. Lenina"},"cost":{"value":"3000","currency":{"code":"RUB","symbol":"R"}},
            "profession":"Loader","requirements":"Gloves","status":{"title":"Finding","value":"finding"},"bid":null,"need_action":null,
            "is_need_approve_photo":false}"""
        answer("get/api/v1/companies/7/orders.json", """{"items":[$order],"meta":{"last_page":1}}""")
        // The same order is given for both the company's and the user's order lists, so it shows
        // whichever list the tab asks for.
        answer("get/api/v1/orders.json", """{"items":[$order],"meta":{"last_page":1}}""")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                scenario.signIn(Regex(".*OrdersFragment"))
                // settle() runs before each step, so each step sees the screen that the previous
                // step's work produced.
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    @Test fun anOrderOpensItsDetailsAndTheResponseIsSent() {
        answer("post/api/v1/orders/o1/bids.json", """{"order_id":"o1"}""")
        openOrders({ a ->
            val list = a.findViewById<RecyclerView>(R.id.listOrders)
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Loader" in texts(it) }.performClick()
        }, { a ->
            val sheet = dialog(a.supportFragmentManager)!!
            // The start and end times fold into one line of day, month and hour range. The address
            // joins city, street with type and house, and the cost joins its value and currency
            // symbol.
            assertEquals(listOf("Loader", "", "01.05 09:00–18:00", "Kazan, ul. Lenina, 5", "3000 R", "Gloves"), texts(sheet.requireView()))
            sheet.requireDialog().findViewById<View>(R.id.btnOrderDetailsAction).performClick()
        }, { a -> assertNull(dialog(a.supportFragmentManager)) })
        assertTrue(requests().any { it.getString("method") == "POST" && it.getString("path") == "/api/v1/orders/o1/bids" })
        // Two fetches of the company's orders: the tab's first load, plus one more the test
        // expects once the response has been sent.
        assertEquals(2, requests().count { it.getString("path") == "/api/v1/companies/7/orders" })
    }

    @Test fun theMapButtonOpensTheOrdersMap() {
        // The map's content shows one label per order, joining its profession and start time.
        openOrders({ a -> a.findViewById<View>(R.id.fabOrdersMap).performClick() },
            { a -> assertEquals(listOf("Loader · 01.05 09:00"), texts(a.findViewById(R.id.fcv_orders_map))) })
    }
}
