package editing

import com.squareup.moshi.Moshi
import navigation.Navigator
import result.Result
import result.resultOf
import ru.zalsavel.feature_profile_api.data.model.ProfileReq
import ru.zalsavel.feature_profile_api.data.model.ProfileResp
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi

/**
 * The profile as the server gave it (`GET api/v1/profile`), saved again with one change (`PUT api/v1/profile`); once
 * saved, the profile screen is told to reload (PROFILE_NEED_REFRESH_KEY).
 */
class ProfileEditor(private val api: ProfileApi, private val moshi: Moshi, private val navigator: Navigator) {

    var profile: ProfileResp? = null
        private set

    suspend fun load(): ProfileResp? = (resultOf(moshi) { api.getProfile() } as? Result.Success)?.data?.also { profile = it }

    /** Null when nothing is loaded to change. */
    suspend fun save(change: (ProfileReq) -> ProfileReq): Result<Unit>? {
        val current = profile ?: return null
        val request = change(ProfileReq(current.firstName, current.lastName, current.middleName.orEmpty(), current.phone,
            current.email.orEmpty(), current.id, current.inn))
        return resultOf(moshi) { api.updateProfile(request) }.also { if (it is Result.Success) navigator.report(PROFILE_NEED_REFRESH_KEY) }
    }

    companion object {
        const val PROFILE_NEED_REFRESH_KEY = "PROFILE_NEED_REFRESH_KEY"
    }
}
