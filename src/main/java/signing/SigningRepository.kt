package signing

import android.content.Context
import android.os.Environment
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_documents_api.domain.model.KeyOwner
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi
import ru.selvotec.feature_documents_impl.documents.data.model.AstralTokenActivationReq
import ru.selvotec.feature_documents_impl.documents.data.model.DocumentSignatureReq
import ru.selvotec.feature_documents_impl.documents.data.model.SignatureRejectReq
import ru.selvotec.feature_documents_impl.documents.data.model.UploadContractorPublicKeyReq
import ru.selvotec.feature_documents_impl.documents.data.toModel
import ru.selvotec.feature_documents_impl.simplesign.data.model.SimpleSignConfirmationTypeReq
import ru.selvotec.feature_documents_impl.simplesign.data.model.SimpleSignReq
import ru.selvotec.feature_documents_impl.simplesign.domain.model.SimpleSignConfirmationType
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi

/**
 * The documents' signing on the server: a document, the signed user (the profile: whose signature is whose), a
 * signature by the device's key, by the server's qualified (Astral) signature or by an SMS code (simple), a refusal,
 * the signed file.
 */
class SigningRepository internal constructor(
    private val api: DocumentsApi,
    private val profileApi: ProfileApi,
    private val companiesApi: CompaniesApi,
    private val prefs: Prefs,
    private val moshi: Moshi,
    private val context: Context,
) {
    /** The document as the server has it now. */
    suspend fun document(id: String): Result<SignDocument> = resultOf(moshi) { api.getDocument(id).toModel() }

    /** The signed-in user's id (a signature's user), asked once. */
    suspend fun userId(): Result<Long> = resultOf(moshi) { profileApi.getProfile().id }

    /** The user's phone, where codes go. */
    suspend fun phone(): Result<String> = resultOf(moshi) { profileApi.getProfile().phone }

    /** Who a key made now is for: the user in the current company. */
    suspend fun owner(): Result<KeyOwner> = resultOf(moshi) {
        val profile = profileApi.getProfile()
        val company = companiesApi.getCompanies().firstOrNull { it.id == prefs.companyId }?.name.orEmpty()
        KeyOwner(profile.id.toString(), profile.firstName, profile.middleName.orEmpty(), profile.lastName, company)
    }

    suspend fun reject(signatureId: String, reason: String): Result<Unit> =
        resultOf(moshi) { api.rejectSignature(signatureId, SignatureRejectReq(reason)) }

    suspend fun sign(signatureId: String, value: String): Result<Unit> =
        resultOf(moshi) { api.sign(signatureId, DocumentSignatureReq(value)) }

    suspend fun signWithAstral(signatureId: String): Result<Unit> = resultOf(moshi) { api.signWithAstral(signatureId) }

    /** The qualified signature's state: `active`, `inactive` or `none`. */
    suspend fun astralToken(): Result<String> = resultOf(moshi) { api.getAstralToken().value }

    suspend fun sendAstralCode(): Result<Unit> = resultOf(moshi) { api.sendAstralCode() }

    /** The activation's status (`error`: a wrong code). */
    suspend fun activateAstral(code: String): Result<String> =
        resultOf(moshi) { api.activateAstralToken(AstralTokenActivationReq(code)).status.value }

    /** A code for the simple signature is sent by SMS: the token to send it with and the code's length. */
    suspend fun requestSimpleSign(signatureId: String): Result<Pair<String, Int>> = resultOf(moshi) {
        api.requestSimpleSign(signatureId, SimpleSignConfirmationTypeReq(SimpleSignConfirmationType.SMS.type))
            .let { it.token to it.codeLength }
    }

    suspend fun simpleSign(signatureId: String, token: String, code: String): Result<Unit> =
        resultOf(moshi) { api.simpleSign(signatureId, SimpleSignReq(token, code)) }

    /** A key's public part for the user's identification request [requestId]. */
    suspend fun uploadKey(requestId: Long, key: String): Result<Unit> =
        resultOf(moshi) { api.uploadKey(UploadContractorPublicKeyReq(requestId, key)) }

    /** The document's signed file into the app's downloads, [progress] told in percent as it comes. */
    suspend fun download(document: SignDocument, progress: (Int) -> Unit): Result<File> = resultOf(moshi) {
        withContext(Dispatchers.IO) { save(document, progress) }
    }

    private suspend fun save(document: SignDocument, progress: (Int) -> Unit): File {
        val body = api.getDocumentFile(document.id)
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        val file = File(dir, "${document.title.ifEmpty { document.id }.replace('/', '_').replace('\\', '_')}.pdf")
        val total = body.contentLength()
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    if (total > 0) progress((done * 100 / total).toInt())
                }
            }
        }
        progress(100)
        return file
    }
}
