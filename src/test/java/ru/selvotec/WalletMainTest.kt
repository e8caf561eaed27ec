package ru.selvotec

import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import ru.selvotec.app.WalletApp

/** The wallet's main screen, reached through the program's own start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletMainTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test fun returningUsersPinOpensTheMainScreenWithTheServersMenuAsTabs() {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        File(backendFolder.root, "get/api/v1/companies/7/settings.json").apply { parentFile.mkdirs() }.writeText(
            """{"menu":[{"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon},
            {"title":"Home","type":"home","is_active":true,"is_home":true,"icon":$icon},
            {"title":"Acts","type":"acts","is_active":true,"is_home":false,"icon":$icon},
            {"title":"Vacations","type":"vacations","is_active":false,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"&#8381;"},"constraints":null,"payment_processing":false}}""")
        File(backendFolder.root, "get/api/v1/notifications/pending.json").apply { parentFile.mkdirs() }.writeText("""{"count":2}""")
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            pinkman.Pinkman(app).createPin("2580")
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                idle()
                scenario.onActivity { a ->
                    a.typePin(R.id.pinKeyboard, "2580")
                }
                idle()
                scenario.onActivity { a ->
                    assertEquals(R.id.mainFragment, a.getNavController()!!.currentDestination!!.id)
                    val menu = a.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).menu
                    // Visible items by position, without acts: their ids are the inner graph's tab destinations.
                    assertEquals(listOf("Orders" to R.id.nav_orders, "Home" to R.id.nav_home),
                        (0 until menu.size()).map { menu.getItem(it).title.toString() to menu.getItem(it).itemId })
                    // The waiting notifications show on the home tab.
                    assertEquals(2, a.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).getBadge(R.id.nav_home)?.number)
                }
            }
            assertEquals("RUB", ru.selvotec.core.data.prefs.CurrencyPref.code)
            val paths = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }
            assertTrue(paths.toString(), "/api/v1/companies/7/settings" in paths)
        } finally {
            server.shutdown()
        }
    }
}
