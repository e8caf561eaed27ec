/*
 * Fetches the document counts through requestResultOf and keeps only the count of documents
 * awaiting the contractor's signature. Failure and loading results pass through unchanged.
 */
package documentsinfoimpl

import com.squareup.moshi.Moshi
import documentsinfo.DocumentsInfo
import documentsinfo.DocumentsInfoRepository
import result.RequestResult
import result.requestResultOf
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi

/** The counts from the server (`GET api/v1/documents/info`); the documents awaiting the user are the contractor's to sign. */
class DocumentsInfoRepositoryImpl internal constructor(private val api: DocumentsApi, private val moshi: Moshi) : DocumentsInfoRepository {
    /**
     * On success, the response's needContractorSigning count becomes DocumentsInfo.documents;
     * nothing else from the counts is kept.
     */
    override suspend fun getDocumentsInfo(showLoading: Boolean): RequestResult<DocumentsInfo> =
        when (val result = requestResultOf(moshi) { api.getDocumentsInfo() }) {
            is RequestResult.Success -> RequestResult.Success(DocumentsInfo(result.data.counts.needContractorSigning))
            is RequestResult.Failure -> result
            // Loading is returned as the same result kind, so every branch of the when yields a
            // value.
            RequestResult.Loading -> RequestResult.Loading
        }
}
