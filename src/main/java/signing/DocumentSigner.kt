package signing

import apiresult.ApiResult
import result.Result
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_api.domain.model.SignatureProviderId
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository
import signkeys.SignKeys

/** What a signing came to, or what it waits for. */
sealed class SignStep {
    /** Signed (by the device's key) or being signed (by the server's qualified signature). */
    object Signed : SignStep()
    /** A simple signature: a code sent by SMS confirms it. */
    data class SimpleSign(val document: SignDocument) : SignStep()
    /** The qualified signature must first be activated by a code. */
    object AstralCode : SignStep()
    /** The user has no qualified signature yet. */
    object NoAstral : SignStep()
    /** The device has no key of the user in this company, but keys of theirs elsewhere: one may be copied. */
    data class CopyKeys(val keys: List<SignKeyInfo>) : SignStep()
    /** No key and no identification: the user identifies first. */
    object Identification : SignStep()
    /** No key yet: where the user's identification stands. */
    data class IdentificationStatus(val state: IdentificationState) : SignStep()
    data class Failed(val error: ApiResult) : SignStep()
}

/**
 * Signs a document's signature of the user by its provider: `simple` by an SMS code, `astral_on_server` by the
 * server with the user's qualified signature (active, to be activated by a code, or none yet), `gpg_on_client` by
 * the user's key on the device (made after an identification, or copied from another company's).
 */
class DocumentSigner(
    private val repository: SigningRepository,
    private val keys: SignKeys,
    private val identification: UserIdentificationRepository,
) {
    suspend fun sign(document: SignDocument, userId: Long): SignStep {
        val signature = document.findSignatureByUserId(userId) ?: return SignStep.Failed(ApiResult.CancelledFailure)
        return when (signature.signatureProvider.id) {
            SignatureProviderId.SIMPLE -> SignStep.SimpleSign(document)
            SignatureProviderId.ASTRAL_ON_SERVER -> when (val token = repository.astralToken()) {
                is Result.Success -> when (token.data) {
                    "active" -> repository.signWithAstral(signature.id).toStep()
                    "inactive" -> SignStep.AstralCode
                    else -> SignStep.NoAstral
                }
                is Result.Failure -> SignStep.Failed(token.error)
                Result.Loading -> SignStep.Failed(ApiResult.CancelledFailure)
            }
            SignatureProviderId.GPG_ON_CLIENT, SignatureProviderId.UNKNOWN -> {
                val key = keys.keyOf(userId.toString())
                when {
                    key != null -> repository.sign(signature.id, keys.sign(key, document.hash)).toStep()
                    keys.all().isNotEmpty() -> SignStep.CopyKeys(keys.all())
                    else -> when (val state = identification.currentState(hasKey = false)) {
                        is Result.Success -> state.data?.let { SignStep.IdentificationStatus(it) } ?: SignStep.Identification
                        is Result.Failure -> SignStep.Failed(state.error)
                        Result.Loading -> SignStep.Failed(ApiResult.CancelledFailure)
                    }
                }
            }
        }
    }

    private fun Result<Unit>.toStep(): SignStep = when (this) {
        is Result.Success -> SignStep.Signed
        is Result.Failure -> SignStep.Failed(error)
        Result.Loading -> SignStep.Failed(ApiResult.CancelledFailure)
    }
}
