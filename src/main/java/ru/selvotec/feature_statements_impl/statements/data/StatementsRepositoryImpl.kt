package ru.selvotec.feature_statements_impl.statements.data

import com.squareup.moshi.Moshi
import repository.StatementsRepository
import result.RequestResult
import result.requestResultOf
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementsCountsModel

/** The statements from the server (`GET api/v1/statements`, `GET api/v1/statements/counts`). */
class StatementsRepositoryImpl(private val api: StatementsApi, private val moshi: Moshi) : StatementsRepository {
    override suspend fun getStatements(page: Int): RequestResult<List<StatementModel>> =
        when (val result = requestResultOf(moshi) { api.getStatements(page) }) {
            is RequestResult.Success -> RequestResult.Success(result.data.map { it.toModel() })
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }

    override suspend fun getCounts(): RequestResult<StatementsCountsModel> =
        when (val result = requestResultOf(moshi) { api.getCounts() }) {
            is RequestResult.Success -> RequestResult.Success(result.data.toModel())
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }
}
