package cards.baranka.presentation.services

import cards.baranka.presentation.screens.taxi.Order
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.greenrobot.eventbus.EventBus

/**
 * The program's push receiver: a push whose data is a taxi order (its Order keys: ID, FROM and TO as JSON objects,
 * FIX_PRICE...) is posted on the EventBus, where the taxi section (TaxiScreen.onNewOrder) offers it to the driver.
 */
class OrderPushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if ("ID" !in data) return
        val json = JsonObject()
        for ((key, value) in data) {
            val parsed = runCatching { JsonParser.parseString(value) }.getOrNull()
            json.add(key, if (parsed != null && (parsed.isJsonObject || parsed.isJsonArray)) parsed else JsonPrimitive(value))
        }
        EventBus.getDefault().post(Gson().fromJson(json, Order::class.java))
    }
}
