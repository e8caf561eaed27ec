package failure

import ru.selvotec.core.data.api.error.ApiErrorFieldResp

/** The server's refusal: its refused fields (with their messages), its message and title. */
data class ApiError(val errors: List<ApiErrorFieldResp>?, val message: String?, val title: String?)

/** Why a request failed. */
sealed class Failure {
    data class Api(val error: ApiError) : Failure()
    object Network : Failure()
    data class Unexpected(val error: Throwable) : Failure()
    object Cancelled : Failure()
}
