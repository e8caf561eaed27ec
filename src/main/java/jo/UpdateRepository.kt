package jo

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import org.json.JSONObject
import result.Result
import result.resultOf
import retrofit2.http.GET
import retrofit2.http.Path

/** Whether a version of the app must be installed (`GET api/v1/app/versions/<version code>` → `{"is_force"}`). */
interface UpdateApi {
    @GET("api/v1/app/versions/{versionCode}")
    suspend fun getVersion(@Path("versionCode") versionCode: Long): ResponseBody
}

/** The server's word on updates. */
interface UpdateRepository {
    suspend fun isForced(versionCode: Long): Boolean
}

/** Asks whether version [versionCode] is a forced update; [known], when given, is the answer without asking. */
class UpdateCheckBlock(private val repository: UpdateRepository, private val versionCode: Long, private val known: Boolean?) {
    suspend operator fun invoke(): Boolean = known ?: repository.isForced(versionCode)
}

class UpdateRepositoryImpl(private val api: UpdateApi, private val moshi: Moshi) : UpdateRepository {

    override suspend fun isForced(versionCode: Long) =
        api.getVersion(versionCode).use { JSONObject(it.string()).optBoolean("is_force", false) }

    /** Runs the check: its answer, or why the server could not give one. */
    suspend fun execute(block: UpdateCheckBlock): Result<Boolean> = resultOf(moshi) { block() }
}
