package payslips

import result.RequestResult

/** What is known of the user's payslips as a whole. */
interface PayslipRepository {
    suspend fun getPayslipsInfo(showLoading: Boolean): RequestResult<PayslipsInfo>
}

/** [notReadCount]: payslips the user has not opened yet. */
data class PayslipsInfo(val notReadCount: Int)
