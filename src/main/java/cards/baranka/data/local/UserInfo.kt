/*
 * Keeps the user's session and app state as properties of one Kotpref model backed by
 * SharedPreferences. Simple values use string, boolean and enum prefs, while API responses, the
 * active order and menu settings are stored as Gson JSON.
 */
package cards.baranka.data.local

import cards.baranka.data.dataModels.ApiResponseClientCards
import cards.baranka.data.dataModels.ApiResponseClientInfo
import cards.baranka.data.dataModels.ApiResponseGetAppPages
import cards.baranka.data.dataModels.MenuItemMapTitleType
import cards.baranka.presentation.screens.taxi.Order
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.enumpref.enumValuePref
import com.chibatching.kotpref.gsonpref.gsonNullablePref

const val PREFERENCES_NAME = "BarankaPreferences"

object UserInfo : KotprefModel() {
    /**
     * Renaming both accessors keeps the generated getter and setter from clashing on the JVM with
     * getPhone and setPhone below.
     */
    @get:JvmName("phonePref")
    @set:JvmName("phonePref")
    var phone by nullableStringPref()
    /**
     * Only the setter is renamed, since only setCustomerId is declared by hand.
     */
    @set:JvmName("customerIdPref")
    var customerId by nullableStringPref()
    var pinCode by nullableStringPref()
    var isStarterUrlShown by booleanPref(false)
    var clientInfo by gsonNullablePref<ApiResponseClientInfo.ClientInfo>()
    var clientCards by gsonNullablePref<List<ApiResponseClientCards.CardInfo>>()
    var fromAuthoregistration by booleanPref(false)
    var agreementApplied by booleanPref(false)
    /**
     * A Kotlin property named isWorking compiles to a getter isWorking(), which would clash with
     * the function below.
     */
    @get:JvmName("isWorkingPref")
    var isWorking by enumValuePref(IsWorking.OFFLINE)
    var activerOrder by gsonNullablePref<Order>()
    var appPages by gsonNullablePref<ApiResponseGetAppPages.Pages>()
    var menuItemMapTitleType by gsonNullablePref<MenuItemMapTitleType>()
    var currentDeliveryOrder by stringPref("")

    // Accessor forms the registration and main screens call.
    fun getPhone(): String? = phone

    fun setPhone(value: String?) {
        phone = value
    }

    fun setCustomerId(value: String?) {
        customerId = value
    }

    fun isWorking(): IsWorking = isWorking
}
