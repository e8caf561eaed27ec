/*
 * Asks the documents API for payslips info and keeps only the unread count.
 */
package payslipsimpl

import com.squareup.moshi.Moshi
import payslips.PayslipRepository
import payslips.PayslipsInfo
import result.RequestResult
import result.requestResultOf
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi

/** The payslips' info from the server (`GET api/v1/payslips/info`). */
class PayslipRepositoryImpl internal constructor(private val api: DocumentsApi, private val moshi: Moshi) : PayslipRepository {
    /**
     * A success is rebuilt around notReadCount. A failure or loading result from requestResultOf
     * passes through unchanged, so its error reaches the caller as it is.
     */
    override suspend fun getPayslipsInfo(showLoading: Boolean): RequestResult<PayslipsInfo> =
        when (val result = requestResultOf(moshi) { api.getPayslipsInfo() }) {
            is RequestResult.Success -> RequestResult.Success(PayslipsInfo(result.data.notReadCount))
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }
}
