package n10

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.feature_statements_impl.statements.data.toModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementsCountsModel
import ru.selvotec.feature_statements_impl.statements.data.StatementsApi as StatementsService

/** The statements the user approves: a page of them, how many await them, and a confirmed approval or rejection. */
class StatementsApi(private val api: StatementsService, private val moshi: Moshi) {

    suspend fun approvable(page: Int): Result<List<StatementModel>> = resultOf(moshi) { api.getApprovableStatements(page).map { it.toModel() } }

    suspend fun counts(): Result<StatementsCountsModel> = resultOf(moshi) { api.getCounts().toModel() }

    /** The statement [id] approved (or rejected) with the confirmation the user confirmed by code. */
    suspend fun changeStatus(id: Int, approveConfirmationId: String? = null, rejectConfirmationId: String? = null): Result<StatementModel> =
        resultOf(moshi) {
            val body = listOfNotNull(approveConfirmationId?.let { "approve_confirmation_id" to it },
                rejectConfirmationId?.let { "reject_confirmation_id" to it }).toMap()
            api.changeStatus(id, body).toModel()
        }
}
