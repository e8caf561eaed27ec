/*
 * Checks the whole start of the wallet app, from phone entry through the code and PIN to the main
 * screen, against a local server answering from files in a temporary folder. The answers are
 * written first and the server's address goes into backend.url. Fragment creation is then
 * redirected before sign-in, so the tab screens come up blank and only the bottom menu and
 * navigation state are checked. The main looper is driven by hand between each step.
 */
package ru.zalsavel

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import ru.zalsavel.app.WalletApp

/** wallet2's main screen, reached through the program's own start: sign-in, code, PIN, signed terms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class Wallet2MainTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * Twenty rounds of draining the main looper and sleeping 20 ms, about 400 ms in all, so work
     * on other threads can post back and run.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test fun signedTermsOpenTheMainScreenWithTheServersMenuAsTabs() {
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The menu lists five items: Orders first, Home marked as home, then Requests, Acts, and
        // an inactive Profile.
        mapOf(
            "post/api/v1/auth/otp.json" to """{"hash":"h-1"}""",
            "post/api/v1/auth/otp/confirm.json" to
                """{"access_token":"a-1","refresh_token":"r-1","expires_in":3600,"created_at":1700000000}""",
            "get/api/v1/companies.json" to """[{"id":7,"name":"Acme","type":{"id":1,"title":"LLC"},"is_anonymous":false}]""",
            "get/api/v1/companies/7/terms.json" to
                """{"agreements":[{"title":"Agreement","url":"https://example.org/a","signed_at":"2024-01-01"}],"terms_of_use":[]}""",
            "get/api/v1/companies/7/settings.json" to
                """{"menu":[{"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon},
                {"title":"Home","type":"home","is_active":true,"is_home":true,"icon":$icon},
                {"title":"Requests","type":"payment_requests","is_active":true,"is_home":false,"icon":$icon},
                {"title":"Acts","type":"acts","is_active":true,"is_home":false,"icon":$icon},
                {"title":"Profile","type":"profile","is_active":false,"is_home":false,"icon":$icon}],
                "config":{"currency":{"code":"RUB","symbol":"&#8381;"},"constraints":null,"payment_processing":false}}""",
        ).forEach { (path, json) -> File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json) }
        // Started before the launch, so the app reads this server's address from the property.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        try {
            ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java)).use { scenario ->
                idle()
                // Moves the main looper's clock 500 ms ahead, so tasks posted with a delay up to
                // that long run before the phone field is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                scenario.onActivity { a ->
                    // The tabs' screens are not built yet: blank screens stand in for them.
                    a.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                        override fun instantiate(loader: ClassLoader, name: String): Fragment =
                            if (name.matches(Regex(".*\\.(Home|Orders|Profile|More|Applications)Fragment"))) Fragment() else super.instantiate(loader, name)
                    }
                    a.findViewById<EditText>(R.id.etPhoneNumberInput).setText("+7 912 345-67-89")
                    idle()
                    // Pressing continue after the phone is entered sends the first sign-in
                    // request.
                    a.findViewById<Button>(R.id.continueInitialButton).performClick()
                }
                idle()
                scenario.onActivity { a -> a.findViewById<EditText>(R.id.etOtpCode).setText("1234") }
                idle()
                scenario.onActivity { a ->
                    val keyboard = a.findViewById<ViewGroup>(R.id.pinKeyboard)
                    val keys = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.filterIsInstance<Button>()
                    // Presses the PIN keys one by one. single() requires each digit to appear on
                    // exactly one key.
                    listOf("1", "9", "7", "3").forEach { digit -> keys.single { it.text == digit }.performClick() }
                }
                idle()
                scenario.onActivity { a ->
                    val host = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    assertEquals(R.id.mainFragment, host.navController.currentDestination?.id)
                    val menu = a.findViewById<BottomNavigationView>(R.id.navMain).menu
                    // Active items of a known type, in the server's order; their ids are the inner graph's tabs.
                    assertEquals(listOf("Orders" to R.id.nav_orders, "Home" to R.id.nav_home, "Requests" to R.id.nav_applications),
                        (0 until menu.size()).map { menu.getItem(it).title.toString() to menu.getItem(it).itemId })
                    // The home item is chosen first.
                    val main = host.childFragmentManager.fragments.single() as ru.zalsavel.features.main.presentation.MainFragment
                    // Home is selected even though Orders comes first in the menu, because Home
                    // carries the home flag.
                    assertEquals(R.id.nav_home, main.childNavController.currentDestination?.id)
                }
            }
        } finally {
            // Runs even when an assertion fails, so the server never outlives this test.
            server.shutdown()
        }
    }
}
