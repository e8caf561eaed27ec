/*
 * Keeps the last profile the server returned. A failed refresh leaves the previous one in place,
 * and it is null before any success.
 */
package banner

import com.squareup.moshi.Moshi
import profile.ProfileRepository
import result.Result
import result.resultOf
import ru.selvotec.feature_main_impl.main.data.MainApi
import ru.selvotec.feature_profile_impl.profile.data.model.ProfileRes

/** The user's profile as the server last gave it (`GET api/v1/profile`). */
class BannerRepository(private val api: MainApi, private val moshi: Moshi) : ProfileRepository {

    /**
     * Readable by anyone, written only by refreshProfile.
     */
    var profile: ProfileRes? = null
        private set

    override suspend fun refreshProfile() {
        (resultOf(moshi) { api.getProfile() } as? Result.Success)?.let { profile = it.data }
    }
}
