package ru.selvotec.feature_statements_impl.statements.data

import retrofit2.http.GET
import retrofit2.http.Query
import ru.selvotec.feature_statements_impl.statements.data.model.StatementRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementsCountsRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementsPageRes

/** The statements tab's calls to the server. */
interface StatementsApi {
    /** The user's own statements, a page at a time (from 1); an empty page is past the last. */
    @GET("api/v1/statements")
    suspend fun getStatements(@Query("page") page: Int): List<StatementRes>

    /** How many statements await the user's signature and approval. */
    @GET("api/v1/statements/counts")
    suspend fun getCounts(): StatementsCountsRes

    /** The statements awaiting the user's signature: the page at [pageToken] (the first without one). */
    @GET("api/v1/statements/signable")
    suspend fun getSignableStatements(@Query("page_token") pageToken: String?): StatementsPageRes
}
