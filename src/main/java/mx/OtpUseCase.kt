package mx

import result.Result

/** A confirmation by an SMS code: its id, and the phone the code goes to. */
data class OtpConfirmation(val id: Long, val phone: String)

/** Starts a confirmation by an SMS code. */
interface OtpUseCase {
    suspend operator fun invoke(): Result<OtpConfirmation>
}
