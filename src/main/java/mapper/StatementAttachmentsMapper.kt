package mapper

/** Builds the attachments' rows from their state (the screen's mapping). */
class StatementAttachmentsMapper
