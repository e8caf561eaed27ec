package statementdelegates

import android.widget.Button
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import progress.ProgressItem
import statementitems.AddAttachmentItem
import statementitems.AttachmentButtonItem
import statementitems.AttachmentCountItem
import statementitems.AttachmentItem
import statementitems.AttachmentsHeaderItem
import statementitems.FieldItem
import statementitems.ReceivedItem
import statementitems.RejectItem
import statementitems.StatementStatusItem
import statementitems.StatementTitleItem

/** A row of the details: its title line and its value line (item_document_info_row). */
private fun rowOf(itemView: android.view.View) =
    itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle) to itemView.findViewById<TextView>(R.id.tvDocumentInfoValue)

/** The statement's name. */
fun statementDelegate() = adapterDelegate<StatementTitleItem, DiffItem>(R.layout.item_document_title) {
    bind { (itemView as TextView).text = item.name }
}

/** The statement's status. */
fun controlDelegate() = adapterDelegate<StatementStatusItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    bind {
        title.setText(R.string.statement_details_status)
        value.text = item.status.titleRes.takeIf { it != -1 }?.let(context::getString) ?: item.status.value
    }
}

/** An approval stage: its approvers and where it stands. */
fun approvalDelegate() = adapterDelegate<ProgressItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    bind {
        title.text = item.title
        value.text = item.state.titleRes.takeIf { it != -1 }?.let(context::getString) ?: item.state.value
    }
}

/** The statement was received and is being formed. */
fun signDelegate() = adapterDelegate<ReceivedItem, DiffItem>(R.layout.item_document_title) {
    bind { (itemView as TextView).setText(R.string.statement_details_received) }
}

/** As many files are attached as may be. */
fun buttonDelegate() = adapterDelegate<AddAttachmentItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, _) = rowOf(itemView)
    bind { title.setText(R.string.statement_details_attachments_full) }
}

/** Who rejected the statement and why, no wider than the list ([width]). */
fun widthDelegate(width: () -> Int) = adapterDelegate<RejectItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    bind {
        title.setText(R.string.statement_details_rejected)
        value.text = item.comment
        width().takeIf { it > 0 }?.let { value.maxWidth = it }
    }
}

/** A field of the statement. */
fun itemDelegate() = adapterDelegate<FieldItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    bind {
        title.text = item.title
        value.text = item.value
    }
}

/** What to attach. */
fun linkDelegate() = adapterDelegate<AttachmentsHeaderItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    bind {
        title.setText(R.string.statement_details_attachments_title)
        value.text = item.description
    }
}

/** An attached file (red: it failed to go, a tap sends it again); a tap on one that may go removes it. */
fun attachmentDelegate(onAction: (AttachmentItem) -> Unit) = adapterDelegate<AttachmentItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    itemView.setOnClickListener { if (item.isError || item.canDelete) onAction(item) }
    bind {
        title.text = item.name
        value.text = when {
            item.isError -> context.getString(R.string.statement_details_attachment_failed, item.size)
            item.canDelete -> context.getString(R.string.statement_details_attachment_remove, item.size)
            else -> item.size
        }
    }
}

/** "Attach a file". */
fun addAttachmentDelegate(onClick: () -> Unit) = adapterDelegate<AttachmentButtonItem, DiffItem>(R.layout.item_document_signed) {
    val button = itemView.findViewById<Button>(R.id.btnDocumentDownload)
    button.setText(R.string.statement_details_attach)
    button.setOnClickListener { onClick() }
    bind { button.isEnabled = item.isEnabled }
}

/** How many files are attached; a tap lists them. */
fun attachmentCountDelegate(onClick: () -> Unit) = adapterDelegate<AttachmentCountItem, DiffItem>(R.layout.item_document_info_row) {
    val (title, value) = rowOf(itemView)
    itemView.setOnClickListener { onClick() }
    bind {
        title.setText(R.string.statement_details_attachments_title)
        value.text = item.count
    }
}
