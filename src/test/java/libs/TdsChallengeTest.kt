/*
 * Drives the 3-D Secure SDK's challenge under Robolectric, with StandInServer playing the ACS. The
 * ACS answers POST /acs/challenge from the file that acsAnswers writes. challenge() starts the
 * server, initializes ThreeDS2Service, builds signed content naming the server's challenge URL,
 * and starts a 2.1.0 transaction's challenge from a bare checkout activity. Every receiver
 * callback writes the shared outcome. Each test then acts on the returned screen, waits on the
 * server's request log or on the outcome, and checks both and that the screen finishes.
 */
package libs

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import examples.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.lorvimex.tds.sdk.R
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates
import ru.lorvimex.tds.sdk.service.ConfigParameters
import ru.lorvimex.tds.sdk.service.ThreeDS2Service
import ru.lorvimex.tds.sdk.transaction.ChallengeParameters
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization
import y4.ChallengeStatusReceiver
import java.io.File
import java.security.cert.CertificateFactory

/** The 3-D Secure SDK's challenge: its cancel and the ACS's wrong answers (the stand-in server is the ACS). */
@RunWith(RobolectricTestRunner::class)
class TdsChallengeTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * Only the receiver's callbacks write this, so it stays null until the SDK reports how the
     * challenge ended; the second test waits on that.
     */
    private var outcome: String? = null

    /**
     * The server serves this file for every POST /acs/challenge; cres must be one or more JSON
     * members without braces, since it is added after a comma to the fixed acs-1 fields.
     */
    private fun acsAnswers(cres: String) = File(folder.root, "post/acs").apply { mkdirs() }.resolve("challenge.json")
        .writeText("""{"messageType":"CRes","acsTransID":"acs-1","acsUiType":"01","challengeInfoLabel":"Code",$cres}""")

    /** A 2.1.0 transaction's challenge started from a checkout screen; the first screen the ACS asks for. */
    private fun challenge(): Activity {
        val acs = StandInServer(folder.root).start()
        val service = ThreeDS2Service()
        service.initialize(ApplicationProvider.getApplicationContext<Application>(),
            ConfigParameters().apply { addParam("common", "sdkAppId", "app-1") }, "en", SdkUiCustomization())
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(javaClass.getResourceAsStream("/examples/ds-cert.pem"))
        service.certificatesProvider = ru.lorvimex.tds.sdk.crypto.CertificatesProvider { TransactionCertificates(certificate) }
        val signed = JWSObject(JWSHeader(JWSAlgorithm.ES256), Payload(mapOf<String, Any>("acsURL" to acs.url + "acs/challenge")))
            .apply { sign(ECDSASigner(ECKeyGenerator(Curve.P_256).generate())) }.serialize()
        val parameters = ChallengeParameters().apply { set3DSServerTransactionID("3ds-1"); setAcsTransactionID("acs-1"); setAcsSignedContent(signed) }
        val receiver = object : ChallengeStatusReceiver {
            override fun completed(id: String, transStatus: String?) { outcome = "completed $transStatus" }
            override fun cancelled(id: String) { outcome = "cancelled" }
            override fun timedout(id: String) { outcome = "timed out" }
            override fun protocolError(id: String, message: String) { outcome = "protocol error: $message" }
            override fun runtimeError(id: String, message: String) { outcome = "runtime error" }
        }
        // Completion indicator N leaves the challenge unfinished, so the first screen stays up and
        // waits for input.
        acsAnswers("\"challengeCompletionInd\":\"N\"")
        val checkout = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.createTransaction("ds-1", "2.1.0").doChallenge(checkout, parameters, receiver, 5)
        return Screens.next(checkout)
    }

    @Test fun cancelTellsTheAcsAndTheCaller() {
        val screen = challenge() as androidx.appcompat.app.AppCompatActivity
        screen.onBackPressedDispatcher.onBackPressed()
        // The log holds two lines once the challenge request and the cancel have both reached the
        // server.
        Screens.settleUntil { File(folder.root, "requests.jsonl").readLines().size == 2 }
        assertEquals("cancelled", outcome)
        assertTrue(screen.isFinishing)
        // Each log line stores the request body as a JSON string, so the body's own quotes appear
        // escaped.
        assertTrue(File(folder.root, "requests.jsonl").readLines()[1].contains("challengeCancel\\\":\\\"01"))
    }

    @Test fun anAnswerOfAnotherTransactionIsAProtocolError() {
        val screen = challenge()
        // Replaced after the first screen is up, so the next CRes names acs-2 rather than the
        // transaction's acs-1.
        File(folder.root, "post/acs/challenge.json").writeText("""{"messageType":"CRes","acsTransID":"acs-2","challengeCompletionInd":"Y","transStatus":"Y"}""")
        screen.findViewById<android.widget.EditText>(R.id.challengeData).setText("1234")
        screen.findViewById<android.view.View>(R.id.continueButton).performClick()
        // Only the receiver sets outcome, so this waits for the SDK's verdict.
        Screens.settleUntil { outcome != null }
        assertEquals("protocol error: Not a CRes of this transaction", outcome)
        assertTrue(screen.isFinishing)
    }
}
