package ru.selvotec.feature_documents_impl.documents.data

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes
import ru.selvotec.feature_documents_impl.acts.data.model.ActsInfoRes
import ru.selvotec.feature_documents_impl.documents.data.model.AstralTokenActivationReq
import ru.selvotec.feature_documents_impl.documents.data.model.AstralTokenActivationRes
import ru.selvotec.feature_documents_impl.documents.data.model.AstralTokenStatusRes
import ru.selvotec.feature_documents_impl.documents.data.model.ContractorKeyRes
import ru.selvotec.feature_documents_impl.documents.data.model.DocumentSignatureReq
import ru.selvotec.feature_documents_impl.documents.data.model.DocumentsInfoRes
import ru.selvotec.feature_documents_impl.documents.data.model.SignDocumentRes
import ru.selvotec.feature_documents_impl.documents.data.model.SignatureRejectReq
import ru.selvotec.feature_documents_impl.documents.data.model.UploadContractorPublicKeyReq
import ru.selvotec.feature_documents_impl.simplesign.data.model.SimpleSignConfirmationResp
import ru.selvotec.feature_documents_impl.simplesign.data.model.SimpleSignConfirmationTypeReq
import ru.selvotec.feature_documents_impl.simplesign.data.model.SimpleSignReq
import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipRes
import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipsInfoRes

/** The documents tab's calls to the server. */
internal interface DocumentsApi {
    @GET("api/v1/documents/info")
    suspend fun getDocumentsInfo(): DocumentsInfoRes

    @GET("api/v1/payslips/info")
    suspend fun getPayslipsInfo(): PayslipsInfoRes

    /** The user's payslips, a page at a time (from 1); an empty page is past the last. */
    @GET("api/v1/payslips")
    suspend fun getPayslips(@Query("page") page: Int): List<PayslipRes>

    /** The counts of the user's acts by state. */
    @GET("api/v1/acts/info")
    suspend fun getActsInfo(): ActsInfoRes

    /** The user's acts of a group (its status), a page at a time (from 1); an empty page is past the last. */
    @GET("api/v1/acts")
    suspend fun getActs(@Query("status") status: String, @Query("page") page: Int): List<ActRes>

    // h-doclist: the documents of a group

    /** The user's documents of a group (a DocumentGroup's value), a page at a time (from 1); an empty page is past the last. */
    @GET("api/v1/documents")
    suspend fun getDocuments(@Query("group") group: String, @Query("page") page: Int): List<SignDocumentRes>

    // h-docs: a document, its signing by the user (by the signature's provider), its rejection, its file

    /** A document with its signatures (the user's, the company's). */
    @GET("api/v1/documents/{id}")
    suspend fun getDocument(@Path("id") id: String): SignDocumentRes

    /** The document's signed file (its bytes). */
    @Streaming
    @GET("api/v1/documents/{id}/file")
    suspend fun getDocumentFile(@Path("id") id: String): ResponseBody

    /** The user refuses to sign, saying why. */
    @POST("api/v1/signatures/{id}/reject")
    suspend fun rejectSignature(@Path("id") signatureId: String, @Body request: SignatureRejectReq)

    /** A signature made on the device (by the user's key) over the document's hash. */
    @POST("api/v1/signatures/{id}/sign")
    suspend fun sign(@Path("id") signatureId: String, @Body request: DocumentSignatureReq)

    /** The server signs with the user's qualified (Astral) signature. */
    @POST("api/v1/signatures/{id}/astral")
    suspend fun signWithAstral(@Path("id") signatureId: String)

    /** A code for a simple signature is sent (by SMS or push); the answer's token goes with the code. */
    @POST("api/v1/signatures/{id}/simple/confirmation")
    suspend fun requestSimpleSign(@Path("id") signatureId: String, @Body request: SimpleSignConfirmationTypeReq): SimpleSignConfirmationResp

    /** The simple signature with the code the user was sent. */
    @POST("api/v1/signatures/{id}/simple")
    suspend fun simpleSign(@Path("id") signatureId: String, @Body request: SimpleSignReq)

    /** The state of the user's qualified (Astral) signature: `active`, `inactive` (to be activated by a code) or `none`. */
    @GET("api/v1/astral/token")
    suspend fun getAstralToken(): AstralTokenStatusRes

    /** A code that activates the qualified signature is sent to the user's phone. */
    @POST("api/v1/astral/token/confirmation")
    suspend fun sendAstralCode()

    /** The code activates the qualified signature (`status.value` `error`: a wrong code). */
    @POST("api/v1/astral/token/activation")
    suspend fun activateAstralToken(@Body request: AstralTokenActivationReq): AstralTokenActivationRes

    /** The public part of a key the device made (or copied) for the user, after the identification [request] names. */
    @POST("api/v1/contractor/keys")
    suspend fun uploadKey(@Body request: UploadContractorPublicKeyReq): ContractorKeyRes
}
