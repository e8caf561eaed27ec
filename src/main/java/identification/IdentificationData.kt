package identification

import android.graphics.Bitmap
import country.Country
import ru.selvotec.feature_user_identification_impl.data.model.IdentificationRequestRes

/**
 * What an identification collects on its way, kept by the program while the user goes through its screens: the
 * passport's country, the selfie of the liveness test, the passport's photo, and the request the server made of them.
 */
class IdentificationData {
    var selectedCountry: Country? = null
    var selfieBitmap: Bitmap? = null
    var passportBitmap: Bitmap? = null
    var request: IdentificationRequestRes? = null

    /** A new identification starts: what an earlier one collected is dropped. */
    fun load() {
        selectedCountry = null
        selfieBitmap = null
        passportBitmap = null
        request = null
    }
}
