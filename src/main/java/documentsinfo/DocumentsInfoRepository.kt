package documentsinfo

import result.RequestResult

/** The counts of the user's documents. */
interface DocumentsInfoRepository {
    suspend fun getDocumentsInfo(showLoading: Boolean): RequestResult<DocumentsInfo>
}

/** [documents]: how many documents await the user's signature. */
data class DocumentsInfo(val documents: Int?)
