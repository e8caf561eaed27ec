/*
 * Loads document counts and pages of documents from DocumentsApi, wrapping each call in
 * requestResultOf with the Moshi instance. Success data is mapped into domain models, while
 * Failure and Loading are returned unchanged.
 */
package data

import com.squareup.moshi.Moshi
import model.DocumentGroupsInfo
import repository.DocumentsRepository
import result.RequestResult
import result.requestResultOf
import ru.selvotec.core.domain.entity.DocumentGroup
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi
import ru.selvotec.feature_documents_impl.documents.data.toModel

/**
 * The documents' counts from the server (`GET api/v1/documents/info`); a missing count is none. The documents of a group
 * (`GET api/v1/documents?group=&page=`).
 */
class DocumentsRepositoryImpl internal constructor(private val api: DocumentsApi, private val moshi: Moshi) : DocumentsRepository {
    override suspend fun loadDocumentGroups(): RequestResult<DocumentGroupsInfo> =
        when (val result = requestResultOf(moshi) { api.getDocumentsInfo() }) {
            is RequestResult.Success -> with(result.data.counts) {
                // A count missing from the response becomes 0. For example, signed = 3 with both
                // other counts missing gives DocumentGroupsInfo(3, 0, 0), in the order signed,
                // contractor, company.
                RequestResult.Success(DocumentGroupsInfo(signed ?: 0, needContractorSigning ?: 0, needCompanySigning ?: 0))
            }
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }

    /**
     * The group's group value is sent as the filter and page is passed through unchanged. Each
     * item is mapped with toModel, and an empty page stays an empty list.
     */
    override suspend fun loadDocuments(group: DocumentGroup, page: Int): RequestResult<List<SignDocument>> =
        when (val result = requestResultOf(moshi) { api.getDocuments(group.group, page) }) {
            is RequestResult.Success -> RequestResult.Success(result.data.map { it.toModel() })
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }
}
