package repository

import result.RequestResult
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementsCountsModel

/** The user's statements. */
interface StatementsRepository {
    /** A page of the user's own statements (from 1); an empty page is past the last. */
    suspend fun getStatements(page: Int): RequestResult<List<StatementModel>>

    /** How many statements await the user's signature and approval. */
    suspend fun getCounts(): RequestResult<StatementsCountsModel>
}
