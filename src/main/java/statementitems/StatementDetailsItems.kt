package statementitems

import android.net.Uri
import diff.DiffItem
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel

/** A file the user picked to attach: its size, where it is, its name and type (its id: where it is). */
data class AttachmentInfo(val size: Long, val uri: Uri, val name: String, val mimeType: String?) {
    val id: String get() = uri.toString()
}

/** A statement's name. */
data class StatementTitleItem(val name: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is StatementTitleItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** A statement's status. */
data class StatementStatusItem(val status: StatementStatusModel) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is StatementStatusItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** Who rejected the statement and why. */
data class RejectItem(val comment: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is RejectItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** The statement was received: it is being formed. */
object ReceivedItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/** A field of the statement: its title and value. */
data class FieldItem(val fieldId: String, val title: String, val value: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is FieldItem && other.fieldId == fieldId
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** The attachments' heading: what to attach. */
data class AttachmentsHeaderItem(val description: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AttachmentsHeaderItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** An attached file (or one that failed to go: [isError], sent again by a tap); [canDelete]: its tap removes it. */
data class AttachmentItem(
    val id: String,
    val name: String,
    val size: String,
    val uri: Uri? = null,
    val isError: Boolean,
    val canDelete: Boolean = false,
) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AttachmentItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** As many files are attached as may be. */
object AddAttachmentItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/** "Attach a file" ([isEnabled]: more may be attached and nothing loads). */
data class AttachmentButtonItem(val isEnabled: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AttachmentButtonItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}

/** How many files are attached; a tap lists them. */
data class AttachmentCountItem(val count: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AttachmentCountItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}
