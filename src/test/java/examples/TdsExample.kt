package examples

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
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

/**
 * The 3-D Secure SDK (ru.lorvimex.tds) as a payment app uses it; the stand-in server is the card issuer's ACS.
 * The app initializes the SDK, creates a transaction (its device data encrypted with the directory server's
 * certificate) and runs the challenge the ACS asks for: a text challenge (the code typed), then a single select
 * (an option picked); the ACS's result reaches the app's receiver.   mvn -q test -Dtest=TdsExample
 */
@RunWith(RobolectricTestRunner::class)
class TdsExample {
    @get:Rule val folder = TemporaryFolder()

    /** The ACS's next answer (CRes) to the SDK's challenge request, as the stand-in serves it. */
    private fun acsAnswers(cres: String) =
        File(folder.root, "post/acs").apply { mkdirs() }.resolve("challenge.json").writeText(
            """{"messageType":"CRes","messageVersion":"2.1.0","acsTransID":"acs-7f3a",$cres}""")

    @Test fun challenge() {
        val acs = StandInServer(folder.root).start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val config = ConfigParameters().apply { addParam("common", "sdkAppId", "9f1c2c4e-payment-app") }
        val service = ThreeDS2Service()
        service.initialize(app, config, "en", SdkUiCustomization())
        // The certificate comes from the test resources. The provider hands it to every
        // transaction, so the device data in the AReq is a JWE, and its header is printed below.
        val dsCertificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(javaClass.getResourceAsStream("/examples/ds-cert.pem"))
        service.certificatesProvider = ru.lorvimex.tds.sdk.crypto.CertificatesProvider { TransactionCertificates(dsCertificate) }
        // The version here is the same messageVersion that every CRes from acsAnswers carries.
        val transaction = service.createTransaction("ds-key-1", "2.1.0")
        val areq = transaction.authenticationRequestParameters
        println("SDK warnings: ${service.warnings.map { it.id }}")
        println("AReq: sdkTransID ${areq.sdkTransactionID}, device data ${JWEObject.parse(areq.deviceData).header}")

        // The 3DS server's answer (ARes) names the ACS: its transaction and its signed content holding the ACS URL.
        val acsKey = ECKeyGenerator(Curve.P_256).generate()
        val signedContent = JWSObject(JWSHeader(JWSAlgorithm.ES256), Payload(mapOf<String, Any>("acsURL" to acs.url + "acs/challenge")))
            .apply { sign(ECDSASigner(acsKey)) }.serialize()
        val parameters = ChallengeParameters().apply {
            set3DSServerTransactionID("3ds-51c0"); setAcsTransactionID("acs-7f3a"); setAcsRefNumber("ACS-STAND-IN")
            setAcsSignedContent(signedContent)
        }
        // Stays null until one receiver callback fires. The wait before the final print depends on
        // that.
        var result: String? = null
        val receiver = object : ChallengeStatusReceiver {
            override fun completed(id: String, transStatus: String?) { result = "completed, transStatus $transStatus" }
            override fun cancelled(id: String) { result = "cancelled" }
            override fun timedout(id: String) { result = "timed out" }
            override fun protocolError(id: String, message: String) { result = "protocol error: $message" }
            override fun runtimeError(id: String, message: String) { result = "runtime error: $message" }
        }
        // This first CRes is in place before doChallenge, so it answers the first challenge
        // request. acsUiType 01 gives the text screen.
        acsAnswers(""""acsUiType":"01","challengeInfoHeader":"Purchase confirmation","challengeInfoLabel":"Enter the code we sent to +7 *** ***-**-89","submitAuthenticationLabel":"Confirm"""")
        val checkout = Robolectric.buildActivity(Activity::class.java).setup().get()
        transaction.doChallenge(checkout, parameters, receiver, 5)
        // Waits up to 10 s for the activity that checkout starts, then builds it, shows it and
        // prints it.
        val text = Screens.next(checkout)

        // Written before the submit, so this select CRes answers the request that carries the
        // typed code.
        acsAnswers(""""acsUiType":"02","challengeInfoLabel":"Where are you buying?","challengeSelectInfo":[{"shop":"In a shop"},{"online":"Online"}]""")
        text.findViewById<EditText>(R.id.challengeData).setText("4821")
        text.findViewById<View>(R.id.continueButton).performClick()
        val select = Screens.next(text)

        // The completion CRes has to be ready before the option is submitted.
        acsAnswers(""""challengeCompletionInd":"Y","transStatus":"Y"""")
        Screens.settleUntil { true }
        // The option is found by its label, which comes from the challengeSelectInfo entries.
        // first throws if no button reads "Online".
        val group = select.findViewById<android.widget.RadioGroup>(R.id.challengeSelectInfoRadioGroup)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "Online" }.isChecked = true
        select.findViewById<View>(R.id.continueButton).performClick()
        // check throws if no callback fires within 10 s.
        Screens.settleUntil { result != null }
        // isFinishing tells whether the SDK closed the select screen after the completion answer.
        println("challenge $result; the screen is ${if (select.isFinishing) "closed" else "open"}")
        println("the ACS received:\n" + File(folder.root, "requests.jsonl").readText())
        transaction.close()
        acs.shutdown()
    }
}
