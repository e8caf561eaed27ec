package attachments

/** Where a ticket message's attachment stands: not fetched yet, being fetched or sent, fetched (its file), or failed. */
sealed class AttachmentState {
    object NotLoaded : AttachmentState()
    object Loading : AttachmentState()
    data class Loaded(val path: String) : AttachmentState()
    data class Error(val message: String) : AttachmentState()
}
