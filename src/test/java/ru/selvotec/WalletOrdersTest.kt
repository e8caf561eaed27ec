/*
 * Drives the wallet from a cold launch, as a returning user with a stored PIN, to its orders tab
 * and checks what tapping an order opens. openOrder writes the backend's answers as JSON files in
 * the temporary folder and starts a StandInServer on that folder before MainActivity launches. It
 * then unlocks with the PIN, switches to the orders tab, taps a row and runs each step after a
 * settle. Steps find the details sheet by searching the fragment managers, and some tests then
 * read requests.jsonl, the log of what the app sent.
 */
package ru.selvotec

import android.view.View
import androidx.fragment.app.FragmentManager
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_orders_impl.orders.presentation.details.OrderDetailsFragment

/** What the wallet's orders tab opens, reached through the program's own start (returning user, PIN). */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class WalletOrdersTest {
    /**
     * A fresh folder per test, so answer files and the request log never carry over from one test
     * to the next.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * System properties are shared by the whole JVM, so the url of the now stopped server is
     * removed after every test.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * The path is relative to the folder and mirrors the request, as "get/api/v1/orders.json"
     * answers GET /api/v1/orders; missing directories are created and an existing answer is
     * overwritten.
     */
    private fun answer(path: String, json: String) =
        File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Searches depth first: each fragment that is not the details fragment has its child manager
     * searched, and the first match wins, or null when none is attached.
     */
    private fun find(manager: FragmentManager): OrderDetailsFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? OrderDetailsFragment ?: find(it.childFragmentManager) }

    /**
     * One JSON object per line, read for its method and path; readLines throws if no log file was
     * written.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }

    /** Signs in with the PIN, opens the orders tab (one order of a needed profession) and taps the row showing [tap]; [steps] follow. */
    private fun openOrder(bid: String = "null", tap: String = "Loader", vararg steps: (MainActivity) -> Unit) {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The 7 in the path matches the companyId stored below; only the Home and Orders menu
        // entries are listed, both active.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[{"title":"Home","type":"home","is_active":true,"is_home":false,"icon":$icon},{"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")
        val stage = { title: String, count: Int -> """{"title":"$title","count":$count,"statuses":[]}""" }
        answer("get/api/v1/orders/summary.json", """{"bid":${stage("Bids", 0)},"canceled":${stage("Canceled", 0)},
            "confirmation":${stage("Confirmation", 0)},"in_work":${stage("In work", 0)},"payed":${stage("Paid", 0)}}""")
        // One page holding one order. The bid argument is pasted in raw, so the default "null"
        // leaves the order without a bid and a JSON object gives it the user's bid; "Loader" is
        // what the default tap looks for.
        answer("get/api/v1/orders.json", """{"meta":{"last_page":1,"total":1},"items":[
            {"id":"o1","start_at":"2024-05-01T09:00:00+03:00","end_at":"2024-05-01T18:00:00+03:00","can_confirm_fulfillment_at":null,
             "address":{"city":"Kazan","comment":null,"coordinates":null,"flat":null,"houseType":null,"house":"5","street":"Lenina",
               "street_with_type":"ul. Lenina"},
             "cost":{"value":"3000","currency":{"code":"RUB","symbol":"R"}},"profession":"Loader","requirements":"Gloves",
             "status":{"title":"Finding","value":"finding"},"bid":$bid,"need_action":null,"is_need_approve_photo":false}]}""")
        // Started and published before launch, so the app's first requests already reach it.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            // A PIN stored before launch makes this a returning user's start, at the PIN input
            // instead of the phone sign-in.
            pinkman.Pinkman(app).createPin("2580")
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
                scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = R.id.nav_orders }
                settle()
                scenario.onActivity { a ->
                    val list = a.findViewById<RecyclerView>(R.id.rvOrders)
                    // Only rows laid out on screen are children; a row matches when one of its
                    // texts equals tap exactly, and first throws when none does.
                    val row = (0 until list.childCount).map { list.getChildAt(it) }.first { tap in texts(it) }
                    row.performClick()
                }
                // A settle before each step lets the previous action and its server calls finish
                // first.
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    @Test fun anOrderTapOpensItsDetails() {
        openOrder(steps = arrayOf({ a ->
            val sheet = find(a.supportFragmentManager)
            assertNotNull(sheet)
            val shown = texts(sheet!!.requireView())
            // Profession, an empty line where a bid's status would go, the start and end as one
            // range, the address from city, street_with_type and house, the cost value with the
            // currency symbol, then the requirements.
            assertEquals(listOf("Loader", "", "01.05 09:00–18:00", "Kazan, ul. Lenina, 5", "3000 R", "Gloves"), shown)
        }))
    }

    @Test fun aResponseIsSentAndTheSheetCloses() {
        answer("post/api/v1/orders/o1/bids.json", """{"order_id":"o1"}""")
        openOrder(steps = arrayOf({ a ->
            val sheet = find(a.supportFragmentManager)!!
            sheet.requireDialog().findViewById<View>(R.id.btnOrderDetailsAction).performClick()
        }, { a ->
            assertNull(find(a.supportFragmentManager))
        }))
        // Checked after openOrder returns: the server is stopped by then, but its log stays in the
        // folder.
        assertTrue(requests().any { it.getString("method") == "POST" && it.getString("path") == "/api/v1/orders/o1/bids" })
    }

    @Test fun aRefusedResponseKeepsTheSheetOpen() {
        // The .422 before .json makes this a refused answer to the same POST.
        answer("post/api/v1/orders/o1/bids.422.json", """{"error":{"title":"No","detail":"The order is taken"}}""")
        openOrder(steps = arrayOf({ a ->
            find(a.supportFragmentManager)!!.requireDialog().findViewById<View>(R.id.btnOrderDetailsAction).performClick()
        }, { a ->
            val sheet = find(a.supportFragmentManager)
            assertNotNull(sheet)
            assertTrue(sheet!!.requireDialog().findViewById<View>(R.id.btnOrderDetailsAction).isEnabled)
        }))
    }

    @Test fun anOrderWithTheUsersBidShowsItsStatusAndNoResponse() {
        // Passed positionally, so the JSON becomes the order's bid and "Loader" the row to tap.
        openOrder("""{"id":"b1","status":{"title":"Waiting for the customer","value":"new"},"customer_comment":null,"amount_to_pay":null}""", "Loader", { a ->
            val sheet = find(a.supportFragmentManager)!!
            assertEquals("Waiting for the customer", texts(sheet.requireView())[1])
            // It is the button's parent, not the button, that is hidden.
            assertEquals(View.GONE, sheet.requireDialog().findViewById<View>(R.id.btnOrderDetailsAction).let { it.parent as View }.visibility)
        })
    }

    @Test fun myOrdersRowOpensTheUsersOrdersByStatus() {
        // The tapped row is a "My orders" entry in the orders list, not the order itself.
        openOrder(tap = "My orders", steps = arrayOf({ a ->
            val tabs = a.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlUserOrders)
            assertEquals(listOf("Actual", "Completed", "Rejected", "All"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            val page = a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpUserOrders)
            // ViewPager2 holds its pages in an inner RecyclerView, its child 0; that child's child
            // 0 is the first page, whose list is searched.
            val list = (page.getChildAt(0) as RecyclerView).let { pager -> pager.getChildAt(0) }.findViewById<RecyclerView>(R.id.recyclerView)
            // With empty texts dropped, the second text joins the time range and the address with
            // a middle dot.
            assertEquals(listOf("Loader", "01.05 09:00–18:00 · Kazan, ul. Lenina, 5"), texts(list).filter { it.isNotEmpty() })
            list.getChildAt(0).performClick()
        }, { a ->
            assertEquals("Loader", texts(find(a.supportFragmentManager)!!.requireView()).first())
        }))
    }
}
