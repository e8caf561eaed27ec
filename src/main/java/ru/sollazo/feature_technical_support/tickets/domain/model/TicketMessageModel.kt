/*
 * Models one ticket message with sender ids, optional content, attachments, type, viewed flag and
 * status. The getter aliases return the stored fields unchanged, so both name sets always agree.
 */
package ru.sollazo.feature_technical_support.tickets.domain.model

import attachments.AttachmentState as AttachmentStatus
import java.time.ZonedDateTime
import ru.sollazo.feature_technical_support.tickets.presentation.details.domain.MessageStatus

internal data class TicketMessageModel(
	val id: String,
	val userId: String,
	val staffId: String,
	val content: String?,
	val creationDateTime: ZonedDateTime,
	val attachments: List<AttachmentModel>,
	val type: MessageType,
	val isViewed: Boolean,
	val messageStatus: MessageStatus,
) {
	/** The names the ticket's chat reads them by. */
	val text: String? get() = content
	val createdAt: ZonedDateTime get() = creationDateTime
	val status: MessageStatus get() = messageStatus

	/**
	 * The alias getters are not constructor parameters, so copy() and equality work only through
	 * the file-prefixed fields.
	 */
	data class AttachmentModel(
		val fileId: String,
		val fileName: String,
		val fileSize: Long,
		val mimeType: String,
		val url: String,
		val attachmentStatus: AttachmentStatus,
	) {
		val id: String get() = fileId
		val name: String get() = fileName
		val size: Long get() = fileSize
		val state: AttachmentStatus get() = attachmentStatus
	}

	/**
	 * Each constant pairs with a raw string in value, and UNKNOWN has a constant of its own.
	 */
	enum class MessageType(val value: String) {
		REPLY_STUFF("reply_staff"),
		SENT_VIA_RULE(""),
		REPLY_USER("reply_user"),
		UNKNOWN("unknown")
	}
}
