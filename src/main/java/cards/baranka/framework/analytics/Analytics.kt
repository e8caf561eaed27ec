/*
 * Sends named events to Yandex Metrica, Firebase, AppsFlyer and Amplitude, and holds the event
 * names and parameter keys as constants. reportAppEvent fans one event out to the first three
 * services, while the other functions each reach one service. The Firebase and AppsFlyer calls use
 * JumpApplication.instance as their context, so it must be set before they run.
 */
package cards.baranka.framework.analytics

import androidx.core.os.bundleOf

import cards.baranka.BuildConfig
import cards.baranka.JumpApplication

import com.amplitude.api.Amplitude
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica

import org.json.JSONObject

const val AUTH_SUCCESS = "AuthorizationSuccess"
const val ENTER_BUTTON = "EnterButton"
const val REGISTRATION_BUTTON = "RegistrationButton"
const val REGISTRATION_SUCCESS = "RegistrationSuccess"
const val AUTO_REGISTRATION_SUCCESS = "autoRegistrationSuccess"
const val CREATE_REQUISITE = "create_requisite"
const val CREATE_TRANSACTION = "create_transaction"
const val CREATE_TRANSACTION_ERROR = "create_transaction_error"
const val PAYOUT_BUTTON_PRESSED = "payout_button_pressed"
const val AUTO_REGISTRATION_AF_SUCCESS = "af_registration_complete"
const val REGISTRATION_AF_SUCCESS = "af_contact_sent"

const val REGISTRATION_SUCCEED = "registration_success"

const val AMOUNT = "amount"
const val TYPE_ID = "typeId"
const val ERROR = "error"



/**
 * Yandex Metrica always gets the event, Firebase gets it only when the build flag is on, and
 * AppsFlyer gets it only after its key check.
 */
fun reportAppEvent(eventValue: String) {
    YandexMetrica.reportEvent(eventValue)
    if (BuildConfig.FIREBASE_ANALYTICS_ENABLED)
        FirebaseAnalytics.getInstance(JumpApplication.instance)
            .logEvent(eventValue, null)
    reportAppsFlyerEvent(eventValue)

}

fun reportYmEvent(eventValue: String) {
    YandexMetrica.reportEvent(eventValue)
}

fun reportFirebaseEvent(name: String, data: Map<String, Any?>? = null) {
    // Each map entry becomes a Bundle entry, so mapOf(AMOUNT to 100) puts an Int 100 under
    // "amount". A null map logs the event with no parameters.
    val bundle = if (data != null) {
        val pairs = data.map { it.toPair() }.toTypedArray()
        bundleOf(*pairs)
    } else {
        null
    }

    FirebaseAnalytics.getInstance(JumpApplication.instance)
        .logEvent(name, bundle)
}

fun reportAppsFlyerEvent(eventValue: String) {
    if (BuildConfig.APPS_FLYERS_KEY != "null") {
        AppsFlyerLib.getInstance().logEvent(JumpApplication.instance, eventValue, null)
    }
}

fun sendAmplitudeEvent(event: String) {
    Amplitude.getInstance().logEvent(event)
}

/**
 * A call with only an event name picks the overload above, since Kotlin prefers the function
 * without default arguments. This one attaches the map as a JSON object.
 */
fun sendAmplitudeEvent(event: String, map: Map<String, String> = mapOf()) {
    val eventProperties = JSONObject(map)
    Amplitude.getInstance().logEvent(event, eventProperties)
}
