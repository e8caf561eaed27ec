/*
 * Drives the wallet from a cold launch, as a returning user, to the More tab and through its
 * profile screens, checking what the profile shows and how the INN is edited and saved.
 * openFromMore writes the settings and More answers into the temporary folder, starts a
 * StandInServer there, and stores the PIN and company id. It then launches MainActivity, unlocks,
 * switches to More, taps the row with the given title and runs each step after a settle.
 * answerProfile can rewrite the profile answer between steps, and the tests read requests.jsonl to
 * see what the app sent.
 */
package ru.selvotec

import android.view.View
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.selvotec.app.WalletApp

/** The wallet's people screens (profile, ...), reached from the More tab through the program's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp")
class WalletProfileTest {
    /**
     * A fresh folder per test, so answers and the request log never carry over.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * The property is JVM-wide, so the stopped server's url is removed after each test.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    private fun answer(path: String, json: String) =
        File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Only the path of each logged request, in the order they were sent.
     */
    private fun requestedPaths() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }

    /** Signs in with the PIN, opens the More tab and taps the row with [rowTitle]; [check] runs after. */
    private fun openFromMore(moreModules: String, rowTitle: String, vararg steps: (MainActivity) -> Unit) {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // Only Home and a More entry of type addition are listed; the 7 matches the companyId
        // stored below.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[
            {"title":"Home","type":"home","is_active":true,"is_home":false,"icon":$icon},
            {"title":"More","type":"addition","is_active":true,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")
        // The modules are spliced in raw, so the caller decides which rows More lists.
        answer("get/api/v1/companies/7/more.json", """{"modules":[$moreModules]}""")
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
                // A row matches when one of its texts equals rowTitle exactly; first throws if no
                // laid-out row does.
                scenario.onActivity { a ->
                    val list = a.findViewById<RecyclerView>(R.id.rvMore)
                    (0 until list.childCount).map { list.getChildAt(it) }.first { rowTitle in texts(it) }.performClick()
                }
                steps.forEach { step -> settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    /**
     * The default INN has twelve digits. Rewriting this file mid-test changes what later profile
     * requests get, which aSavedInnShowsOnTheProfile relies on.
     */
    private fun answerProfile(inn: String = "123456789012") = answer("get/api/v1/profile.json", """{"id":5,"first_name":"Ivan","last_name":"Petrov","middle_name":"",
            "phone":"+79123456789","email":null,"inn":"$inn","legal_form":{"id":1,"title":"Individual","is_self_employed":false}}""")

    /**
     * An active, editable profile module whose title "Profile" is the row the tests tap.
     */
    private val profileModule = """{"type":"profile","title":"Profile","is_active":true,"can_edit":true}"""

    @Test fun moresProfileRowOpensTheProfileWithTheServersDetails() {
        answerProfile()
        // The first four non-empty texts other than Log out: last name then first name with the
        // empty middle name left out, phone, INN and "Not set".
        openFromMore(profileModule, "Profile", { a ->
            assertEquals(listOf("Petrov Ivan", "+79123456789", "123456789012", "Not set"),
                texts(a.findViewById(R.id.recyclerView)).filter { it.isNotEmpty() && it != "Log out" }.take(4))
        })
        // The path list is the failure message, so a miss shows what was requested.
        assertTrue(requestedPaths().toString(), "/api/v1/profile" in requestedPaths())
    }

    @Test fun profilesInnRowOpensItsEditingAndSavesTheNewInn() {
        answerProfile()
        answer("put/api/v1/profile.json", "{}")
        openFromMore(profileModule, "Profile",
            { a ->
                val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                (0 until list.childCount).map { list.getChildAt(it) }.first { "123456789012" in texts(it) }.performClick()
            },
            { a ->
                // The INN's editing screen shows the current one.
                val tin = a.findViewById<android.widget.EditText>(R.id.etTin)
                assertEquals("123456789012", tin.text.toString())
                // Ten digits, and different from the current INN, the case the save button
                // accepts.
                tin.setText("1234567890")
            },
            { a -> a.findViewById<View>(R.id.btnSave).performClick() },
            // Saved, the editing screen closes onto the profile.
            { a -> assertEquals(null, a.findViewById<View>(R.id.etTin)) },
        )
        // single fails unless exactly one PUT was logged; its body is stored as a string and
        // parsed again below.
        val put = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }.single { it.getString("method") == "PUT" }
        assertEquals("/api/v1/profile", put.getString("path"))
        assertEquals("1234567890", JSONObject(put.getString("body")).getString("inn"))
    }

    @Test fun aSavedInnShowsOnTheProfile() {
        answerProfile()
        // The PUT only gets an empty object, so what the profile shows after saving comes from the
        // profile answer rewritten in the next step.
        answer("put/api/v1/profile.json", "{}")
        openFromMore(profileModule, "Profile",
            { a ->
                val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                (0 until list.childCount).map { list.getChildAt(it) }.first { "123456789012" in texts(it) }.performClick()
            },
            { a ->
                a.findViewById<android.widget.EditText>(R.id.etTin).setText("1234567890")
                // The server keeps what is saved.
                answerProfile("1234567890")
            },
            { a -> a.findViewById<View>(R.id.btnSave).performClick() },
            { a -> assertTrue(texts(a.findViewById(R.id.recyclerView)).toString(), "1234567890" in texts(a.findViewById(R.id.recyclerView))) },
        )
    }

    @Test fun innsSaveWaitsForAChangedInnOfTenOrTwelveDigits() {
        answerProfile()
        openFromMore(profileModule, "Profile",
            { a ->
                val list = a.findViewById<RecyclerView>(R.id.recyclerView)
                (0 until list.childCount).map { list.getChildAt(it) }.first { "123456789012" in texts(it) }.performClick()
            },
            { a ->
                val tin = a.findViewById<android.widget.EditText>(R.id.etTin)
                val save = a.findViewById<View>(R.id.btnSave)
                // Each pair is a typed text and whether save should be enabled: eleven digits and
                // the unchanged twelve-digit INN keep it off, a letter among ten characters keeps
                // it off, and ten new digits turn it on.
                for ((typed, enabled) in listOf("12345678901" to false, "123456789012" to false, "12345678x0" to false, "1234567890" to true)) {
                    tin.setText(typed)
                    // Lets the screen react to the new text before the button is read.
                    settle()
                    // The typed text is the failure message, naming the case that failed.
                    assertEquals(typed, enabled, save.isEnabled)
                }
            },
        )
    }
}
