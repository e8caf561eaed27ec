package repository

import model.DocumentGroupsInfo
import result.RequestResult

/** The user's documents. */
interface DocumentsRepository {
    /** The counts of the documents by group. */
    suspend fun loadDocumentGroups(): RequestResult<DocumentGroupsInfo>
}
