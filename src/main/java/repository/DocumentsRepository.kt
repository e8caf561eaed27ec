package repository

import model.DocumentGroupsInfo
import result.RequestResult
import ru.selvotec.core.domain.entity.DocumentGroup
import ru.selvotec.feature_documents_api.domain.model.SignDocument

/** The user's documents. */
interface DocumentsRepository {
    /** The counts of the documents by group. */
    suspend fun loadDocumentGroups(): RequestResult<DocumentGroupsInfo>

    /** The documents of [group], the page [page] (from 1; an empty one is past the last). */
    suspend fun loadDocuments(group: DocumentGroup, page: Int): RequestResult<List<SignDocument>>
}
