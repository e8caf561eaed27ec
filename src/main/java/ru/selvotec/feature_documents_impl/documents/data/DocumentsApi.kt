package ru.selvotec.feature_documents_impl.documents.data

import retrofit2.http.GET
import ru.selvotec.feature_documents_impl.documents.data.model.DocumentsInfoRes
import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipsInfoRes

/** The documents tab's calls to the server. */
internal interface DocumentsApi {
    @GET("api/v1/documents/info")
    suspend fun getDocumentsInfo(): DocumentsInfoRes

    @GET("api/v1/payslips/info")
    suspend fun getPayslipsInfo(): PayslipsInfoRes
}
