package repository

import result.RequestResult
import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipRes

/** The user's payslips. */
interface PayslipsRepository {
    /** A page of payslips (from 1); an empty page is past the last. */
    suspend fun getPayslips(page: Int): RequestResult<List<PayslipRes>>

    /** Saves the payslip's file to the device's Downloads (the system's download service fetches it). */
    fun downloadPayslip(id: String)
}
