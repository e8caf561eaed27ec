package ru.selvotec.feature_user_identification_impl.data

import android.graphics.Bitmap
import com.squareup.moshi.Moshi
import identification.IdentificationData
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import result.Result
import result.resultOf
import retrofit2.HttpException
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_user_identification_api.domain.model.Gender
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_user_identification_api.domain.model.Passport
import ru.selvotec.feature_user_identification_impl.data.model.IdentificationRequestRes

/**
 * The user's identification on the server, told as an [IdentificationState]: `pending` (reviewed by the company),
 * `contractor_approve` (the passport's data read from the photo wait for the user), `approved`, `rejected`.
 */
class UserIdentificationRepository(private val api: IdentificationApi, private val moshi: Moshi) {

    /** The last request's state; null when the user has none (or it was refused). */
    suspend fun currentState(hasKey: Boolean): Result<IdentificationState?> = resultOf(moshi) {
        try {
            api.getCurrentRequest().toState(hasKey)
        } catch (e: HttpException) {
            if (e.code() == 404) null else throw e
        }
    }

    /** Sends what [data] collected (selfie, passport photo, country) as a new request. */
    suspend fun upload(data: IdentificationData): Result<IdentificationRequestRes> = resultOf(moshi) {
        api.createRequest(
            part("selfie", requireNotNull(data.selfieBitmap)),
            part("passport", requireNotNull(data.passportBitmap)),
            requireNotNull(data.selectedCountry).code().toRequestBody("text/plain".toMediaType()),
        )
    }.also { if (it is Result.Success) data.request = it.data }

    /** The user's answer on the passport's data ([approved]: they are right). */
    suspend fun sendResult(id: Long, approved: Boolean): Result<IdentificationState> =
        when (val result = resultOf(moshi) { api.sendResult(id, IdentificationResultReq(approved)) }) {
            is Result.Success -> Result.Success(result.data.toState(hasKey = false))
            is Result.Failure -> result
            Result.Loading -> Result.Loading
        }

    /** The countries ([query]: those whose name has it). */
    suspend fun countries(query: String?) = resultOf(moshi) { api.getCountries(query) }

    private fun part(name: String, bitmap: Bitmap): MultipartBody.Part {
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        return MultipartBody.Part.createFormData(name, "$name.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))
    }
}

/** The passport's data as the server read them from the photo. */
fun IdentificationRequestRes.toPassport() = Passport(
    number = passportNumber,
    dateOfIssue = passportIssuedAtFormatted,
    departamentCode = passportDepartmentCode,
    country = passportIssuedCountry?.title,
    ownerFullname = listOfNotNull(lastName, firstName, middleName).joinToString(" ").ifEmpty { null },
    dateOfBirth = birthdateFormatted,
    gender = when (gender) { "male" -> Gender.MALE; "female" -> Gender.FEMALE; else -> null },
)

/** The request as a state; an approved one wants the user's key made on the device ([hasKey]: it is). */
fun IdentificationRequestRes.toState(hasKey: Boolean): IdentificationState = when (status) {
    "contractor_approve" -> IdentificationState.ContractorApprove(id, toPassport())
    "approved" -> if (hasKey) IdentificationState.Success.Approved(id) else IdentificationState.Error.GenerateKeys(id, null)
    "rejected" -> IdentificationState.Success.Reject(id, rejectReason?.toStringResource())
    else -> IdentificationState.Pending(id)
}
