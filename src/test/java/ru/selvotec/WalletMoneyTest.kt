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
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    private fun answer(path: String, json: String) =
        File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }

    private val balance = """{"id":3,"icon":{"normal":null,"url":null,"overlay":false},"title":"Main","description":"Your earnings",
        "value":"1250.50","frozen":null,"permissions":{"deposit":true,"withdraw":true,"transfer":false},
        "messages":{"deposit":null,"withdraw":null,"transfer":null}}"""

    /** The PIN, then the tab [tabId] of the server's menu (home and more); [steps] run one after another on the screen. */
    private fun fromStart(tabId: Int, vararg steps: (MainActivity) -> Unit) {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The first tab is chosen already; the test picks another.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[
            {"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon},
            {"title":"Home","type":"home","is_active":true,"is_home":false,"icon":$icon},
            {"title":"More","type":"addition","is_active":true,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"₽"},"constraints":null,"payment_processing":false}}""")
        answer("get/api/v1/companies.json", """[{"id":7,"name":"Taxi Park","type":{"id":1,"title":"Park"},"is_anonymous":false}]""")
        answer("get/api/v1/companies/7/home.json", """{"modules":[
            {"type":"balance","title":"Balance","is_active":true,"items":[$balance]},
            {"type":"active_history","title":"Operations","is_active":true}]}""")
        answer("get/api/v1/companies/7/banners.json", "[]")
        answer("get/api/v1/companies/7/banners/system.json", """{"item":null}""")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            pinkman.Pinkman(app).createPin("2580")
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
                scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tabId }
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    /** The visible view with this id that is shown last (a sheet over a screen). */
    private fun MainActivity.top(id: Int): View =
        (org.robolectric.shadows.ShadowDialog.getShownDialogs().reversed().mapNotNull { it.window?.decorView } + window.decorView)
            .firstNotNullOf { it.findViewById<View>(id) }

    @Test fun homeOperationOpensItsDetailsAndTheReceiptIsAnnulled() {
        answer("get/api/v1/applications.json", """{"items":[{"id":11,"type":"withdraw","icon":{"normal":null,"url":null,"overlay":false},
            "title":"Withdrawal","error":null,"error_reason":null,"receipt":{"key":"r-5","url":"https://receipts.example/r-5","status":"active"},
            "descriptions":"To card *1234","amount":"500","theme":"success","from":null,
            "to":{"icon":{"normal":null,"url":null,"overlay":false},"title":"Card *1234","description":"Sberbank"},
            "created_at":"2024-05-01T10:00:00"}],"meta":{"next_cursor":null}}""")
        answer("get/api/v1/receipts/cancel-reasons.json", """[{"code":"refund","title":"Money returned"},{"code":"mistake","title":"Made by mistake"}]""")
        answer("post/api/v1/receipts/r-5/cancel.json", """{"key":"r-5","url":"https://receipts.example/r-5","status":"canceled"}""")
        fromStart(R.id.nav_home,
            { a -> findText(a, "To card *1234").performClick() },
            { a ->
                assertEquals("Withdrawal", (a.top(R.id.tvApplicationTitle) as TextView).text.toString())
                assertEquals("500 ₽", (a.top(R.id.tvApplicationAmount) as TextView).text.toString())
                assertEquals("Card *1234", (a.top(R.id.layoutApplicationDetailsRequisiteTo).findViewById<TextView>(R.id.tvRequisiteTitle)).text.toString())
                a.top(R.id.btnApplicationDetailsAnnulReceipt).performClick()
            },
            { a ->
                val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                findText(dialog.window!!.decorView, "Made by mistake").performClick()
            },
            { a ->
                assertEquals(View.GONE, a.top(R.id.btnApplicationDetailsAnnulReceipt).visibility)
                assertEquals("Annulled", (a.top(R.id.tvReceiptStatus) as TextView).text.toString())
            },
        )
        val cancel = requests().single { it.getString("path") == "/api/v1/receipts/r-5/cancel" }
        assertEquals("mistake", JSONObject(cancel.getString("body")).getString("reason"))
    }
}

/** The clickable view showing [text] under [root] (the text's view or its clickable parent). */
fun findText(root: Any, text: String): View {
    val view = (root as? MainActivity)?.window?.decorView ?: root as View
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var found = find(view) ?: error("no \"$text\" on the screen")
    while (!found.isClickable && found.parent is View) found = found.parent as View
    return found
}
