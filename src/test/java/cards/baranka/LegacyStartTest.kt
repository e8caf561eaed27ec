/*
 * Checks the application's own start and the pieces it wires up: the JumpApplication instance and
 * device id, the Koin graph, the welcome and main hosts, migration of a plain PIN, and
 * BackendUrl's redirection to the backend.url property. Each test gets a fresh application from
 * @Config, and stopDi stops Koin afterwards so the next start can register again. Only the last
 * test starts a StandInServer, and it clears the property both before and after using it.
 */
package cards.baranka

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.IconCachePref
import cards.baranka.data.local.UserInfo
import cards.baranka.data.repo.JpromoRepo
import cards.baranka.data.repo.MainRepo
import cards.baranka.data.repo.TaxiRepo
import cards.baranka.data.server.BackendUrl
import cards.baranka.framework.ErrorHandlerLocal
import cards.baranka.presentation.activities.AuthorizeActivity
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.utils.AppState
import android.content.pm.PackageManager
import androidx.drawerlayout.widget.DrawerLayout
import cards.baranka.presentation.activities.WelcomeActivity
import android.widget.Button
import android.widget.TableLayout
import org.robolectric.Shadows.shadowOf
import backend.StandInServer
import cards.baranka.data.callbacks.ICallbackCountries
import cards.baranka.data.dataModels.Country
import cards.baranka.data.server.TaxiApi
import okhttp3.HttpUrl.Companion.toHttpUrl
import io.nlopez.smartlocation.SmartLocation
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The legacy program from its own start: JumpApplication, then WelcomeActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JumpApplication::class)
class LegacyStartTest {
    /**
     * Re-read on every access, so it is the application of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<JumpApplication>()

    @get:Rule val backendFolder = TemporaryFolder()

    /**
     * Without this, the next test's application start would find Koin still running.
     */
    @After fun stopDi() = stopKoin()

    @Test fun startSetsUpTheAppAndShowsTheWelcomeScreen() {
        assertSame(app, JumpApplication.instance)
        // The device id is filled during application start.
        assertTrue(DeviceInfo.deviceId.isNotEmpty())
        // The first Glide cache clearing is scheduled from a background coroutine.
        repeat(50) { if (IconCachePref.nextDate.isEmpty()) Thread.sleep(20) }
        // The scheduled date has the shape yyyy-MM-dd HH:mm.
        assertTrue(IconCachePref.nextDate.matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d""")))
        // get throws when a type has no definition, so each call proves the start-up modules
        // provide it.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<ErrorHandlerLocal>())
        assertNotNull(koin.get<SmartLocation>())
        assertNotNull(koin.get<MainRepo>())
        assertNotNull(koin.get<TaxiRepo>())
        assertNotNull(koin.get<JpromoRepo>())
        ActivityScenario.launch(WelcomeActivity::class.java).use { scenario ->
            scenario.onActivity { a ->
                assertEquals(a.getString(R.string.welcome_title), a.findViewById<TextView>(R.id.welcome_title).text.toString())
                // closeScreen is expected to finish the welcome screen.
                a.closeScreen()
                assertTrue(a.isFinishing)
            }
        }
    }

    @Test fun theWelcomeScreenOpensTheRegistrationHost() {
        ActivityScenario.launch(WelcomeActivity::class.java).use { scenario ->
            scenario.onActivity { a ->
                a.findViewById<Button>(R.id.welcome_register).performClick()
                val next = shadowOf(a).nextStartedActivity
                assertEquals(AuthorizeActivity::class.java.name, next.component?.className)
            }
        }
        // Launched without the welcome intent, the host still builds its field table.
        ActivityScenario.launch(AuthorizeActivity::class.java).use { scenario ->
            scenario.onActivity { a -> assertNotNull(a.findViewById<TableLayout>(R.id.list_registration_fields)) }
        }
    }

    @Test fun theMainHostHandsOnTheLocationPermissionOutcome() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { a ->
                assertSame(a, MainActivity.instance)
                assertNotNull(a.findViewById<DrawerLayout>(R.id.drawer))
                // Main puts the balances (MainScreen) in the container.
                a.setFragment(AppState.Main)
                a.supportFragmentManager.executePendingTransactions()
                assertTrue(a.supportFragmentManager.findFragmentById(R.id.main_fragment_layout) is cards.baranka.presentation.screens.main.MainScreen)
                var granted = 0
                var denied = 0
                a.setOnSuccessGeolocationPermission { granted++ }
                a.setOnLocationPermissionForeverDenied { denied++ }
                // Request code 21 with a grant calls the success callback once. A denial of the
                // same request calls the forever-denied callback once.
                a.onRequestPermissionsResult(21, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
                a.onRequestPermissionsResult(21, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
                assertEquals(1, granted)
                assertEquals(1, denied)
            }
        }
        assertNull(MainActivity.instance)
    }

    @Test fun anOldPlainPinMovesIntoThePinStore() {
        // A PIN stored in plain form is moved by createPinkman: UserInfo.pinCode becomes null, and
        // the store accepts "4321" only.
        UserInfo.pinCode = "4321"
        val pinkman = createPinkman(app, UserInfo)
        assertNull(UserInfo.pinCode)
        assertTrue(pinkman.isValidPin("4321"))
        assertFalse(pinkman.isValidPin("1234"))
    }

    @Test fun serversAreReachedAtTheBackendSettingKeepingTheirPath() {
        val marketplace = "https://api.marketplace.example/1.0/offers?page=2".toHttpUrl()
        // With no setting, BackendUrl.of returns the URL unchanged.
        System.clearProperty("backend.url") // other tests leave their stand-in's address
        assertEquals(marketplace, BackendUrl.of(marketplace))
        val folder = backendFolder.root
        val server = StandInServer(folder).start().also { System.setProperty("backend.url", it.url) }
        try {
            // With the setting, the scheme, host and port come from the server while the path and
            // query "/1.0/offers?page=2" are kept.
            assertEquals(server.url.toHttpUrl().resolve("/1.0/offers?page=2"), BackendUrl.of(marketplace))
            // TaxiApi built its client when the application started, before the setting was made.
            TaxiApi.getCountries(object : ICallbackCountries {
                // The callbacks ignore the outcome; only the logged request matters.
                override fun Success(countries: List<Country>) = Unit
                override fun fail(error: String) = Unit
                override fun error(throwable: Throwable) = Unit
            })
            val requests = File(folder, "requests.jsonl")
            // Waits for up to 250 × 20 ms, or 5 s, for the first logged request.
            repeat(250) { if (!requests.exists()) Thread.sleep(20) }
            // single() requires exactly one request in the log.
            val path = JSONObject(requests.readLines().single()).getString("path")
            assertTrue(path, path.startsWith("/getCountries"))
        } finally {
            // Runs even when an assertion fails, so later tests in the same process do not see
            // this address.
            System.clearProperty("backend.url")
            server.shutdown()
        }
    }
}
