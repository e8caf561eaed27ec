/*
 * Fetches payslip pages from the server and hands payslip files to the system download manager.
 * getPayslips passes the page number to the API inside requestResultOf with the shared Moshi, so
 * callers get a RequestResult instead of a raw response. downloadPayslip builds the file URL from
 * the configured base URL and adds the stored token when there is one. It then queues the
 * download, which saves the file into the public Downloads folder.
 */
package ru.selvotec.feature_documents_impl.payslips.data

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.squareup.moshi.Moshi
import config.AppConfig
import repository.PayslipsRepository
import result.RequestResult
import result.requestResultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi
import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipRes

/** The payslips from the server (`GET api/v1/payslips`); a file comes from `api/v1/payslips/<id>/file`. */
class PayslipsRepositoryImpl internal constructor(
    private val api: DocumentsApi,
    private val moshi: Moshi,
    private val context: Context,
    private val prefs: Prefs,
) : PayslipsRepository {

    /**
     * The page number goes to the API unchanged, and the RequestResult wraps that call.
     */
    override suspend fun getPayslips(page: Int): RequestResult<List<PayslipRes>> = requestResultOf(moshi) { api.getPayslips(page) }

    override fun downloadPayslip(id: String) {
        // trimEnd('/') keeps one slash between base and path: a base of "host/" with id 7 gives
        // "host/api/v1/payslips/7/file", not "host//api...". The file is saved as "payslip-7.pdf".
        val request = DownloadManager.Request(Uri.parse("${AppConfig.BASE_URL.trimEnd('/')}/api/v1/payslips/$id/file"))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "payslip-$id.pdf")
        // The download manager makes its own HTTP request, so the bearer token has to be added
        // here. With no stored token, the request goes out without an Authorization header.
        prefs.token?.let { request.addRequestHeader("Authorization", "Bearer $it") }
        // enqueue returns at once and the system service runs the download. This method reports no
        // outcome, and the completion notification stays visible.
        context.getSystemService(DownloadManager::class.java).enqueue(request)
    }
}
