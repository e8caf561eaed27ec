package `is`

import result.Result
import signing.SigningRepository

/** A code's check: its status (`error`: a wrong code). */
data class OtpStatus(val status: String)

/** The activation of the user's qualified (Astral) signature by an SMS code. */
class OtpInteractor(private val repository: SigningRepository) {
    /** Sends the code. */
    suspend fun confirm(): Result<Unit> = repository.sendAstralCode()

    /** Checks [code]. */
    suspend operator fun invoke(code: String): Result<OtpStatus> = when (val result = repository.activateAstral(code)) {
        is Result.Success -> Result.Success(OtpStatus(result.data))
        is Result.Failure -> result
        Result.Loading -> Result.Loading
    }

    /** Sends a new code. */
    suspend fun repeatConfirmation(): Result<Unit> = repository.sendAstralCode()
}
