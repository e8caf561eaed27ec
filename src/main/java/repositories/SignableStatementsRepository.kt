package repositories

import result.RequestResult
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel

/** The statements that await the user's signature, a page at a time. */
interface SignableStatementsRepository {
    /** The page at [pageToken] (the first without one). */
    suspend fun fetchSignableStatements(pageToken: String? = null): RequestResult<SignableStatementsPage>
}

/** A page of statements and the token of the next (null after the last). */
data class SignableStatementsPage(val items: List<StatementModel>, val nextPageToken: String?)
