/*
 * Robolectric tests drive the orders tab of the wallet app through a real MainActivity, against a
 * local server fed from a temporary folder. Each test writes JSON answers with answer, and
 * openOrders starts the server, signs in with a PIN and opens the orders tab. It then runs the
 * test's steps one after another, letting the main looper settle between them. After the activity
 * closes, the test reads requests.jsonl to check what the app sent. JpegCamera replaces the
 * platform camera so that a photo can be taken during the work time sheet tests.
 */
package ru.selvotec

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import ru.selvotec.app.WalletApp

/** The camera of the device under test: its picture is a small JPEG. */
@Implements(Camera::class)
class JpegCamera : ShadowCamera() {
    /**
     * Calls only the jpeg callback, never the shutter or raw ones, and passes a null Camera; if
     * jpeg is null, no picture is delivered.
     */
    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        val out = ByteArrayOutputStream()
        // An 8 by 8 ARGB bitmap compressed at quality 90 gives a small but valid JPEG byte array,
        // enough for a preview and an upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
        jpeg?.onPictureTaken(out.toByteArray(), null)
    }
}

/** The orders tab's other screens (schedule, map, work time sheet), reached through the wallet's start (PIN). */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class, qualifiers = "w411dp-h891dp", shadows = [JpegCamera::class])
class WalletOrdersMoreTest {
    /**
     * The rule gives each test a fresh folder and deletes it afterwards, so answers and recorded
     * requests never leak between tests.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    /**
     * A getter rather than a stored value, so each use fetches the application of the current
     * test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()

    /**
     * openOrders sets backend.url to the URL of the server it starts; clearing it keeps a later
     * test from seeing a URL that is already shut down.
     */
    @After fun forgetBackend() {
        System.clearProperty("backend.url")
    }

    /**
     * The file path joins the HTTP method and the request path plus .json, for example
     * "get/api/v1/orders.json"; parent directories are created, and writing the same path again
     * replaces the earlier answer.
     */
    private fun answer(path: String, json: String) = File(backendFolder.root, path).apply { parentFile.mkdirs() }.writeText(json)

    /**
     * Each line of requests.jsonl is parsed as one JSON object, and the tests read its method,
     * path and body keys; the file must exist, or readLines throws.
     */
    private fun requests() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }

    /**
     * bid is inserted as raw JSON text, so its default "null" gives a JSON null and passing an
     * object attaches a bid; photo fills is_need_approve_photo. Start times are fixed at 09:00 on
     * 1 May, which the map labels show as "01.05 09:00".
     */
    private fun order(id: String, profession: String, lat: Double, bid: String = "null", photo: Boolean = false) = """
        {"id":"$id","start_at":"2024-05-01T09:00:00+03:00","end_at":"2024-05-01T18:00:00+03:00","can_confirm_fulfillment_at":null,
         "address":{"city":"Kazan","comment":null,"coordinates":{"lat":$lat,"lon":49.1},"flat":null,"houseType":null,"house":"5",
           "street":"Lenina","street_with_type":"ul. Lenina"},"cost":{"value":"3000","currency":{"code":"RUB","symbol":"R"}},
         "profession":"$profession","requirements":"","status":{"title":"Finding","value":"finding"},"bid":$bid,"need_action":null,
         "is_need_approve_photo":$photo}"""

    /**
     * Only children currently laid out are returned, so a row scrolled out of view cannot be found
     * or tapped.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** A row's texts, without its tick box's. */
    private fun shown(row: View) = texts(row).filter { it.isNotEmpty() }

    /** Taps the row of the list [listId] that shows [text]. */
    private fun MainActivity.tap(listId: Int, text: String) = rows(findViewById(listId)).first { text in texts(it) }.performClick()

    /**
     * Depth-first and pre-order: the view itself comes first, then each child's subtree in child
     * order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Searches each manager's fragments, descending into a fragment's child manager when that
     * fragment is not a dialog, and returns the first DialogFragment found or null.
     */
    private fun dialog(manager: FragmentManager): DialogFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? DialogFragment ?: dialog(it.childFragmentManager) }

    /** Signs in with the PIN, opens the orders tab (a Loader order, a Picker order with the user's bid) and runs [steps]. */
    private fun openOrders(vararg steps: (MainActivity) -> Unit) {
        // The same icon JSON, with no images, serves both menu entries.
        val icon = """{"normal":null,"url":null,"overlay":false}"""
        // The settings belong to company 7, the id stored in Prefs before launch, and enable a
        // home entry and an orders entry.
        answer("get/api/v1/companies/7/settings.json", """{"menu":[{"title":"Home","type":"home","is_active":true,"is_home":true,"icon":$icon},
            {"title":"Orders","type":"orders","is_active":true,"is_home":false,"icon":$icon}],
            "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")
        // Every stage of the summary has a zero count and no statuses.
        val stage = """{"title":"t","count":0,"statuses":[]}"""
        answer("get/api/v1/orders/summary.json", """{"bid":$stage,"canceled":$stage,"confirmation":$stage,"in_work":$stage,"payed":$stage}""")
        // The bid is attached only to order o2, so only the Picker order has a bid that is in
        // work.
        val bid = """{"id":"b2","status":{"title":"In work","value":"in_work"},"customer_comment":null,"amount_to_pay":null}"""
        // A single page (last_page 1) holds two orders: o1 for a Loader with no bid, and o2 for a
        // Picker with the bid and the photo flag set.
        answer("get/api/v1/orders.json", """{"meta":{"last_page":1},"items":[${order("o1", "Loader", 55.79)},${order("o2", "Picker", 55.8, bid, true)}]}""")
        // The server reads its answers from the test's folder, and its URL is published through
        // the backend.url property before the activity is launched.
        val server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        // The finally block shuts the server down even when a step's assertion throws.
        try {
            // The PIN is created before launch so that the start screen asks for it; the same
            // digits are typed on the keyboard below.
            pinkman.Pinkman(app).createPin("2580")
            ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
            // use closes the scenario once every step has run, so the server is shut down only
            // after the activity is gone.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                settle()
                scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
                settle()
                // Selecting the orders item in the bottom navigation is what opens the orders tab.
                scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = R.id.nav_orders }
                // Before each step the looper is settled, advanced by 400 ms and settled again, so
                // work posted with a delay of up to 400 ms has already run when the step inspects
                // the screen.
                steps.forEach { step -> settle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); settle(); scenario.onActivity(step) }
            }
        } finally {
            server.shutdown()
        }
    }

    /**
     * The test chooses the second day and an address, then checks the PUT body that is sent.
     */
    @Test fun theScheduleIsChosenWithAnAddressAndSaved() {
        // Two professions and two dates are offered; the saved choice has only p1, no dates and no
        // address.
        answer("get/api/v1/orders/contractor-settings.json", """{"professions":[{"value":"p1","title":"Loader"},{"value":"p2","title":"Picker"}],
            "schedule_dates":[{"value":"2024-05-01","title":"1"},{"value":"2024-05-02","title":"2"}],
            "choice":{"professions":["p1"],"schedule_dates":[],"has_medical_book":false,"address":null}}""")
        answer("put/api/v1/orders/contractor-settings.json", "{}")
        // A single suggestion, so the search list later holds exactly one row for single() to tap.
        answer("post/api/v1/dadata/suggestions/address.json", """{"suggestions":[{"value":"g Kazan, ul Bauman","data":{"city_with_type":"g Kazan",
            "city":"Kazan","street_with_type":"ul Bauman","street":"Bauman","geo_lat":55.78,"geo_lon":49.11}}]}""")
        // Opens a field by clicking the etTextInput inside the given layout.
        val pick = { a: MainActivity, field: Int ->
            a.findViewById<View>(field).findViewById<View>(R.id.etTextInput).performClick()
        }
        openOrders({ a -> a.tap(R.id.rvOrders, "My schedule") },
            { a ->
                assertEquals(listOf("Professions", "Loader"), shown(rows(a.findViewById(R.id.rvOrdersSchedule))[1]))
                // 2024-05-02 is a Thursday, so the offered date appears as "Thu, 02.05".
                a.tap(R.id.rvOrdersSchedule, "Thu, 02.05")
                a.tap(R.id.rvOrdersSchedule, "Address")
            },
            { a -> pick(a, R.id.layoutOrdersLocationSelectionCity) },
            { a -> a.findViewById<EditText>(R.id.etSearch).setText("Kaz") },
            { a -> rows(a.findViewById(R.id.rvSearch)).single().performClick() },
            { a -> pick(a, R.id.layoutOrdersLocationSelectionStreet) },
            { a -> a.findViewById<EditText>(R.id.etSearch).setText("Bau") },
            { a -> rows(a.findViewById(R.id.rvSearch)).single().performClick() },
            { a -> a.findViewById<View>(R.id.btnOrdersLocationSelectionApply).performClick() },
            { a ->
                assertTrue(rows(a.findViewById(R.id.rvOrdersSchedule)).any { shown(it) == listOf("Address", "Kazan, ul Bauman") })
                a.findViewById<View>(R.id.btnOrdersScheduleApply).performClick()
            },
            { a -> assertTrue(a.findViewById<View>(R.id.rvOrders).isShown) })
        // The last PUT is taken in case more than one was sent; its body is itself a JSON string.
        val saved = JSONObject(requests().last { it.getString("method") == "PUT" }.getString("body"))
        // Expected: professions ["p1"], dates ["2024-05-02"] (only the tapped day), city "Kazan"
        // from city, street "ul Bauman" from street_with_type, and lat 55.78 from geo_lat.
        assertEquals("""["p1"] ["2024-05-02"] Kazan ul Bauman 55.78""", listOf(saved.getJSONArray("professions"), saved.getJSONArray("schedule_dates"),
            saved.getJSONObject("address").getString("city"), saved.getJSONObject("address").getString("street"),
            saved.getJSONObject("address").getJSONObject("coordinates").getDouble("lat")).joinToString(" "))
    }

    @Test fun theLocationSelectionFindsTheAddressAtTheDevicesPlace() {
        // An empty choice object, so no address is chosen in advance.
        answer("get/api/v1/orders/contractor-settings.json", """{"professions":[],"schedule_dates":[],"choice":{}}""")
        // The suggestion has no coordinates, yet the city and street fields still fill in from it.
        answer("post/api/v1/dadata/geolocate/address.json", """{"suggestions":[{"value":"g Kazan, ul Bauman","data":{"city_with_type":"g Kazan",
            "city":"Kazan","street_with_type":"ul Bauman","street":"Bauman","geo_lat":null,"geo_lon":null}}]}""")
        // The permission is granted before launch, so the locate button can read the fix without a
        // system prompt.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A GPS fix at 55.7, 49.1 is simulated, with time set to 1.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 55.7; longitude = 49.1; time = 1 })
        openOrders({ a -> a.tap(R.id.rvOrders, "My schedule") },
            { a -> a.tap(R.id.rvOrdersSchedule, "Address") },
            { a -> a.findViewById<View>(R.id.btnOrdersLocationSelectionLocate).performClick() },
            { a ->
                val field = { id: Int -> a.findViewById<View>(id).findViewById<EditText>(R.id.etTextInput).text.toString() }
                // The fields show city "Kazan" and street "ul Bauman" from street_with_type.
                assertEquals(listOf("Kazan", "ul Bauman"), listOf(field(R.id.layoutOrdersLocationSelectionCity), field(R.id.layoutOrdersLocationSelectionStreet)))
                assertTrue(a.findViewById<View>(R.id.btnOrdersLocationSelectionApply).isEnabled)
            })
        // The geolocate request carries exactly the simulated fix as its body.
        assertEquals("""{"lat":55.7,"lon":49.1}""", requests().single { it.getString("path").endsWith("geolocate/address") }.getString("body"))
    }

    @Test fun theScheduleNamesTheMissingDaysAndSavesNothing() {
        // One day is offered but none is chosen; the medical book flag is true.
        answer("get/api/v1/orders/contractor-settings.json", """{"professions":[{"value":"p1","title":"Loader"}],
            "schedule_dates":[{"value":"2024-05-01","title":"1"}],"choice":{"professions":["p1"],"schedule_dates":[],"has_medical_book":true,"address":null}}""")
        // The apply button sits in the schedule list's last row.
        openOrders({ a -> a.tap(R.id.rvOrders, "My schedule") },
            { a -> rows(a.findViewById(R.id.rvOrdersSchedule)).last().findViewById<View>(R.id.btnOrdersScheduleRowApply).performClick() },
            { _ -> assertEquals("Days", texts(ShadowDialog.getLatestDialog().window!!.decorView).first()) })
        // The dialog naming the days stops the save, so no PUT is recorded.
        assertTrue(requests().none { it.getString("method") == "PUT" })
    }

    @Test fun theMapMarksTheOrdersAndAMarkerOpensItsOrder() {
        openOrders({ a -> a.findViewById<View>(R.id.fabOrdersMap).performClick() },
            { a ->
                val labels = texts(a.findViewById(R.id.fcv_orders_map))
                // Each label is the profession, then " · ", then the start date and time, in the
                // order of the orders list.
                assertEquals(listOf("Loader · 01.05 09:00", "Picker · 01.05 09:00"), labels)
                // The marker is found among all the descendants of the map container by its label
                // text and then clicked.
                all(a.findViewById(R.id.fcv_orders_map)).first { (it as? android.widget.TextView)?.text == "Loader · 01.05 09:00" }.performClick()
            },
            { a -> assertEquals("Loader", texts(dialog(a.supportFragmentManager)!!.requireView()).first()) })
        // The contractor settings are requested while the map is open.
        assertTrue(requests().any { it.getString("path") == "/api/v1/orders/contractor-settings" })
    }

    @Test fun myLocationTakesTheMapToTheDevicesFixThoughItHasACentre() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 55.81; longitude = 49.13; time = 1 })
        // The map starts at the user's address: the camera has a centre.
        answer("get/api/v1/orders/contractor-settings.json", """{"professions":[],"schedule_dates":[],"choice":{"professions":[],"schedule_dates":[],
            "has_medical_book":false,"address":{"city":"Kazan","comment":null,"coordinates":{"lat":55.0,"lon":49.0},"flat":null,"houseType":null,
            "house":"5","street":"Lenina","street_with_type":"ul. Lenina"}}}""")
        // Filled by getMapAsync in a later step and read by the steps after it.
        var map: com.google.android.gms.maps.GoogleMap? = null
        // The search covers every nested fragment through all(Fragment) and requires exactly one
        // SupportMapFragment.
        val mapFragment = { a: MainActivity -> a.supportFragmentManager.fragments.flatMap { all(it) }.filterIsInstance<com.google.android.gms.maps.SupportMapFragment>().single() }
        openOrders({ a -> a.findViewById<View>(R.id.fabOrdersMap).performClick() },
            { a -> mapFragment(a).getMapAsync { map = it } },
            { _ -> map!!.cameraPosition.target.let { assertEquals("55.0 49.0", "${it.latitude} ${it.longitude}") } },
            { a -> a.findViewById<View>(R.id.fabOrdersMapUserLocation).performClick() },
            { _ -> map!!.cameraPosition.target.let { assertEquals("55.81 49.13", "${it.latitude} ${it.longitude}") } })
    }

    /**
     * Pre-order over a fragment and its child fragments, at any depth.
     */
    private fun all(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }

    /**
     * The photo is taken with JpegCamera and uploaded for the bid.
     */
    @Test fun aBidsWorkTimeSheetIsPhotographedAndSent() {
        // The answer to the upload is order o2 without a bid.
        answer("post/api/v1/bids/b2/work-time-sheet.json", order("o2", "Picker", 55.8))
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openOrders({ a -> a.tap(R.id.rvOrders, "Picker") },
            { a -> dialog(a.supportFragmentManager)!!.requireDialog().findViewById<android.widget.Button>(R.id.btnOrderDetailsAction).let {
                // With the photo flag set and a bid in work, the order's action button offers the
                // work time sheet.
                assertEquals("Send the work time sheet", it.text)
                it.performClick()
            } },
            { a -> a.findViewById<View>(R.id.btnWorkTimeSheetVerificationShoot).performClick() },
            { a ->
                assertTrue(a.findViewById<View>(R.id.imvWorkTimeSheetVerificationPreview).isShown)
                a.findViewById<View>(R.id.btnWorkTimeSheetVerificationSend).performClick()
            },
            { a -> assertTrue(a.findViewById<View>(R.id.rvOrders).isShown) })
        // Exactly one POST is sent, and its multipart body has a part named photo.
        assertTrue(requests().single { it.getString("method") == "POST" }.getString("body").contains("name=\"photo\""))
    }

    @Test fun aDeniedCameraIsNotAskedForAgainInThatVisit() {
        // Each call drains the started-activity queue until it is empty, keeping only permission
        // requests, so a later call sees only the requests made since the previous one.
        val requests = { a: MainActivity -> generateSequence { shadowOf(a).nextStartedActivity }.filter { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }.toList() }
        openOrders({ a -> a.tap(R.id.rvOrders, "Picker") },
            { a -> dialog(a.supportFragmentManager)!!.requireDialog().findViewById<View>(R.id.btnOrderDetailsAction).performClick() },
            { a ->
                // The system's dialog is denied; the screen, paused under it, resumes.
                shadowOf(a).receiveResult(requests(a).single(), android.app.Activity.RESULT_OK, android.content.Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
                // Exactly one verification fragment must be present among the nested fragments.
                val sheet = a.supportFragmentManager.fragments.flatMap { all(it) }
                    .filterIsInstance<ru.selvotec.feature_orders_impl.orders.presentation.worktimesheet.WorkTimeSheetVerificationFragment>().single()
                // Moving the fragment to STARTED and then to RESUMED replays its resume after the
                // system dialog closes, without any new request being made.
                for (state in listOf(androidx.lifecycle.Lifecycle.State.STARTED, androidx.lifecycle.Lifecycle.State.RESUMED))
                    sheet.parentFragmentManager.beginTransaction().setMaxLifecycle(sheet, state).commitNow()
            },
            { a -> assertEquals(0, requests(a).size) })
    }
}
