/*
 * Checks under Robolectric that the project's own build outputs reach its tests: OtpSendingReq
 * round-trips through its generated Moshi adapter, that adapter rejects a missing or null required
 * object, and a string resource resolves through R.
 */
package cards.baranka

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalsavel.feature_auth_impl.auth.data.model.OtpSendingReq

/** The build's pipeline on the project's own code: a JSON model through its hand-kept adapter, and a resource through R. */
@RunWith(RobolectricTestRunner::class)
class BuildPipelineTest {
    /**
     * Built once per test instance from a Moshi with no adapters added, so Moshi itself has to
     * find the model's generated adapter.
     */
    private val adapter = Moshi.Builder().build().adapter(OtpSendingReq::class.java)

    @Test fun modelRoundTripsThroughItsOwnAdapter() {
        val json = """{"phone":"+79001234567","device":{"model":"Pixel","os_version":"14"}}"""
        val req = adapter.fromJson(json)!!
        assertEquals(OtpSendingReq("+79001234567", OtpSendingReq.OtpDeviceInfoReq("Pixel", "14")), req)
        // Serializing again must give back the input string exactly, so the adapter writes the
        // same key names in the same order as the literal.
        assertEquals(json, adapter.toJson(req))
        // Checks that the adapter's toString names the generated adapter for this class; if it
        // does not, the failure message is the adapter's actual class name.
        assertTrue(adapter.javaClass.name, adapter.toString().contains("GeneratedJsonAdapter(OtpSendingReq)"))
    }

    @Test fun missingOrNullRequiredKeysAreRejected() {
        // An absent device key and an explicit null device must both throw JsonDataException.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"phone":"+7900"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"phone":"+7900","device":null}""") }
    }

    @Test fun resourcesResolveThroughR() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("Baranka", ctx.getString(R.string.app_name))
    }
}
