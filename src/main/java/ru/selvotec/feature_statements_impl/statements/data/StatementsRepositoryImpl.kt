/*
 * Backs both StatementsRepository and SignableStatementsRepository with StatementsApi. Every
 * method wraps its call in requestResultOf(moshi) and maps a Success through the StatementMapper
 * converters. Failure and Loading are handed back unchanged.
 */
package ru.selvotec.feature_statements_impl.statements.data

import com.squareup.moshi.Moshi
import repository.StatementsRepository
import repositories.SignableStatementsPage
import repositories.SignableStatementsRepository
import result.RequestResult
import result.requestResultOf
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementsCountsModel

/** The statements from the server (`GET api/v1/statements`, `.../counts`, `.../signable`). */
class StatementsRepositoryImpl(private val api: StatementsApi, private val moshi: Moshi) : StatementsRepository, SignableStatementsRepository {
    /**
     * page uses the API's numbering, which starts at 1. An empty list means the caller has gone
     * past the last page.
     */
    override suspend fun getStatements(page: Int): RequestResult<List<StatementModel>> =
        when (val result = requestResultOf(moshi) { api.getStatements(page) }) {
            is RequestResult.Success -> RequestResult.Success(result.data.map { it.toModel() })
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }

    /**
     * The two numbers feed StatementsCountsModel in the order signing, then approving.
     */
    override suspend fun getCounts(): RequestResult<StatementsCountsModel> =
        when (val result = requestResultOf(moshi) { api.getCounts() }) {
            is RequestResult.Success -> RequestResult.Success(result.data.toModel())
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }

    /**
     * A null pageToken asks for the first page. The returned nextPageToken is what the caller
     * passes to get the next page, and it is null after the last one.
     */
    override suspend fun fetchSignableStatements(pageToken: String?): RequestResult<SignableStatementsPage> =
        when (val result = requestResultOf(moshi) { api.getSignableStatements(pageToken) }) {
            is RequestResult.Success -> RequestResult.Success(SignableStatementsPage(result.data.items.map { it.toModel() }, result.data.nextPageToken))
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }
}
