package ru.selvotec.feature_documents_impl.documents.data

import retrofit2.http.GET
import retrofit2.http.Query
import ru.selvotec.feature_documents_impl.acts.data.model.ActsInfoRes
import ru.selvotec.feature_documents_impl.documents.data.model.DocumentsInfoRes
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
}
