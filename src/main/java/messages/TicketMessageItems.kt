package messages

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import attachments.AttachmentState
import diff.DiffItem
import ru.selvotec.core_utils.StringResource

/** The rows of a ticket's chat. */
sealed class MessageRow(private val key: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is MessageRow && other::class == this::class && other.key == key
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A day's title. */
data class DateItem(val title: StringResource) : MessageRow(title.toString())

/** The support's message. */
data class SupportMessageItem(val id: String, val text: String, val time: String) : MessageRow(id)

/** The user's message with its status icon (sent, seen, sending, failed). */
data class UserMessageItem(val id: String, val text: String, val time: String, @DrawableRes val statusIcon: Int, val isError: Boolean) : MessageRow(id)

/** A message's text over its attachments. */
data class MessagePartItem(
    val id: String,
    val text: String,
    val time: String,
    val isUser: Boolean,
    @DrawableRes val background: Int,
    @ColorRes val backgroundColor: Int,
    @DrawableRes val statusIcon: Int? = null,
    @ColorRes val statusTint: Int? = null,
) : MessageRow(id)

/** A message's attachment: its name, size and state. */
data class AttachmentItem(
    val id: String,
    val name: String,
    val state: AttachmentState,
    val size: Long,
    @DrawableRes val background: Int,
    @ColorRes val backgroundColor: Int,
    @ColorRes val iconColor: Int,
    @ColorRes val textColor: Int,
    val messageId: String,
) : MessageRow("$messageId/$id")

/** Where the messages not seen yet begin. */
object NewMessagesDividerItem : MessageRow("new")
