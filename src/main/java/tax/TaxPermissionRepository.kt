package tax

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.feature_main_impl.main.data.MainApi
import ru.selvotec.feature_profile_impl.profile.data.model.TaxRes

/** The user's tax permission as the profile says it (`GET api/v1/profile`, its "tax"). */
class TaxPermissionRepository(private val api: MainApi, private val moshi: Moshi) {

    var tax: TaxRes? = null
        private set

    /** Asks again when [isForceUpdate] or not had yet; a failure keeps what was had. */
    suspend fun refresh(isForceUpdate: Boolean) {
        if (!isForceUpdate && tax != null) return
        (resultOf(moshi) { api.getProfile() } as? Result.Success)?.let { tax = it.data.tax }
    }
}
