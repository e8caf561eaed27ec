package domain

import errors.ApiResult
import kotlinx.coroutines.CancellationException
import outcome.Result
import retrofit2.HttpException
import ru.selvotec.core.data.api.error.ApiErrorResp
import ru.selvotec.features.selfemploymentconfirmation.data.SelfEmploymentApi
import ru.selvotec.features.selfemploymentconfirmation.data.entity.SelfEmploymentRes
import ru.selvotec.features.selfemploymentconfirmation.domain.entity.StatusType
import status.SelfEmploymentStatus
import java.io.IOException

/** A request of the self-employment screen, run by [SelfEmploymentInteractor.execute]. */
sealed class SelfEmploymentRequest(val interactor: SelfEmploymentInteractor)

/** The status (`GET api/v1/profile/self-employment`). */
class ResultRequest(interactor: SelfEmploymentInteractor, @Suppress("UNUSED_PARAMETER") params: Any?) : SelfEmploymentRequest(interactor)

/** The status again, while a check runs (the same request). */
class PollRequest(interactor: SelfEmploymentInteractor, @Suppress("UNUSED_PARAMETER") params: Any?) : SelfEmploymentRequest(interactor)

/** A new check (`POST api/v1/profile/self-employment/check`). */
class CheckRequest(interactor: SelfEmploymentInteractor) : SelfEmploymentRequest(interactor)

/**
 * The user's self-employment (`{"messages":{"status":{"type","short_title","detail"}},"sync":{"in_process"},
 * "changes":{...},"abilities":{"can_check"}}`): a check is in progress while `sync.in_process`; it is confirmed when the
 * status' type is `success`, rejected when `error`.
 */
class SelfEmploymentInteractor(private val api: SelfEmploymentApi, private val moshi: com.squareup.moshi.Moshi) {

    suspend fun execute(request: SelfEmploymentRequest): Result<SelfEmploymentStatus, ApiResult> = try {
        val res = if (request is CheckRequest) api.check() else api.getStatus()
        Result.Success(res.toStatus())
    } catch (e: CancellationException) {
        Result.Error(ApiResult.Cancelled)
    } catch (e: HttpException) {
        val model = runCatching { moshi.adapter(ApiErrorResp::class.java).fromJson(e.response()?.errorBody()?.string().orEmpty()) }.getOrNull()
        Result.Error(model?.let { ApiResult.ApiError(it) } ?: ApiResult.Unexpected(e))
    } catch (e: IOException) {
        Result.Error(ApiResult.NetworkError)
    } catch (e: Exception) {
        Result.Error(ApiResult.Unexpected(e))
    }

    private fun SelfEmploymentRes.toStatus(): SelfEmploymentStatus {
        val status = messages.status
        val type = StatusType.entries.firstOrNull { it.getNetworkName() == status.type } ?: StatusType.INFO
        return SelfEmploymentStatus(type, status.shotTitle, status.detail, SelfEmploymentStatus.Processing(sync.inProcess),
            SelfEmploymentStatus.Completion(type == StatusType.SUCCESS, type == StatusType.ERROR), abilities.canCheck)
    }
}
