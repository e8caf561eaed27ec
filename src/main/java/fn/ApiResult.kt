package fn

import ru.selvotec.core.data.api.error.ApiErrorResp

/** Why a request failed: the server refused it ([Api], with its message), no connection, or another fault. */
sealed class ApiResult {
    data class Api(val model: ApiErrorResp) : ApiResult()
    object Network : ApiResult()
    data class Technical(val details: Throwable) : ApiResult()
    object Unknown : ApiResult()
}
