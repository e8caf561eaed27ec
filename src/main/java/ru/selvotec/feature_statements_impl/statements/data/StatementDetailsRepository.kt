/*
 * Works on one statement through StatementsApi. Each method runs its call inside resultOf(moshi),
 * so a thrown error comes back as a failed Result instead of escaping to the caller. Answers that
 * carry a StatementRes are mapped with toModel. attach reads the picked file through the app's
 * ContentResolver and uploads it as multipart, and attachmentFile streams a download into the
 * cache so it can be opened.
 */
package ru.selvotec.feature_statements_impl.statements.data

import android.content.Context
import android.net.Uri
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import result.Result
import result.resultOf
import ru.selvotec.feature_statements_impl.statements.data.model.StatementRejectionReq
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementAttachmentModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel

/** A statement on the server: it, its approval or rejection by the user, its attachments (sent and opened). */
class StatementDetailsRepository(private val api: StatementsApi, private val moshi: Moshi, private val context: Context) {

    suspend fun statement(id: String): Result<StatementModel> = resultOf(moshi) { api.getStatement(id).toModel() }

    /**
     * approvalId is the user's approval within the statement. The server answers with the updated
     * statement.
     */
    suspend fun approve(id: String, approvalId: String): Result<StatementModel> = resultOf(moshi) { api.approve(id, approvalId).toModel() }

    suspend fun reject(id: String, approvalId: String, comment: String): Result<StatementModel> =
        resultOf(moshi) { api.reject(id, approvalId, StatementRejectionReq(comment)).toModel() }

    /** The file at [uri] (the device's picker gave it) attached under [name]. */
    suspend fun attach(id: String, uri: Uri, name: String, mimeType: String?): Result<StatementAttachmentModel> = resultOf(moshi) {
        // The whole file is read into memory on the IO dispatcher before the upload. Any exception
        // while reading ends up as a failed Result.
        val bytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)!!.use { it.readBytes() } }
        // The multipart part is named "file". A null or unparsable mimeType gives
        // toMediaTypeOrNull a null, so the body is sent with no content type.
        api.addAttachment(id, MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(mimeType?.toMediaTypeOrNull()))).toModel()
    }

    /**
     * Only success or failure is reported, because the API call returns no body.
     */
    suspend fun deleteAttachment(id: String, attachmentId: String): Result<Unit> = resultOf(moshi) { api.deleteAttachment(id, attachmentId) }

    /** The attachment's file, kept in the app's cache to be opened. */
    suspend fun attachmentFile(id: String, attachment: StatementAttachmentModel): Result<File> = resultOf(moshi) {
        // The API method is marked @Streaming, so the body is copied to disk as it arrives instead
        // of being held whole in memory.
        val body = api.getAttachmentFile(id, attachment.id)
        withContext(Dispatchers.IO) {
            // Only the last path part of the server's name is kept, so "a/../b.pdf" is stored as
            // "b.pdf" inside the folder. An empty name, ".", or ".." falls back to the attachment
            // id.
            val fileName = File(attachment.name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: attachment.id
            // The attachments folder is created on demand. A file of the same name already there
            // is overwritten, because outputStream truncates it.
            File(File(context.cacheDir, "attachments").apply { mkdirs() }, fileName)
                .apply { body.byteStream().use { input -> outputStream().use { input.copyTo(it) } } }
        }
    }
}
