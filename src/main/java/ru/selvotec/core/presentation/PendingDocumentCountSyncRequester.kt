package ru.selvotec.core.presentation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Asks whoever shows the count of documents awaiting the user (the documents tab's badge) to count them again. */
object PendingDocumentCountSyncRequester {

    enum class DocumentType { DOCUMENT, ACT }

    /** A request to count again: of which documents (all when null), and whether past the cache. */
    data class SyncRequest(val documentType: DocumentType?, val skipCache: Boolean)

    private val requests = MutableSharedFlow<SyncRequest>(extraBufferCapacity = 1)

    val syncRequests: SharedFlow<SyncRequest> = requests.asSharedFlow()

    fun requestSync(skipCache: Boolean) {
        requests.tryEmit(SyncRequest(null, skipCache))
    }

    fun requestSync(documentType: DocumentType, skipCache: Boolean) {
        requests.tryEmit(SyncRequest(documentType, skipCache))
    }
}
