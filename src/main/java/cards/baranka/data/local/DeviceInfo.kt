package cards.baranka.data.local

import com.chibatching.kotpref.KotprefModel

/**
 * The id this installation sends as deviceId; JumpApplication fills it with a UUID on first start.
 */
object DeviceInfo : KotprefModel() {
    @get:JvmName("deviceIdPref")
    @set:JvmName("deviceIdPref")
    var deviceId by stringPref()

    fun getDeviceId(): String = deviceId
}
