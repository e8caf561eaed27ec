/*
 * Defines two delegates for the statements list: one row per statement, and a header with three
 * buttons and two counters. Views are looked up and click listeners set once per holder; bind only
 * refreshes text and visibility from the current item.
 */
package adapter

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import items.StatementItem
import items.StatementsHeaderItem
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import java.time.format.DateTimeFormatter

/**
 * Two-digit day, two-digit month and four-digit year, separated by dots.
 */
private val statementDateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy")

/** A statement's row: its name, date and status; a tap opens it. */
fun statementAdapterDelegate(onClick: (StatementItem) -> Unit) = adapterDelegate<StatementItem, DiffItem>(R.layout.item_statement) {
    val name = itemView.findViewById<TextView>(R.id.tvStatementName)
    val date = itemView.findViewById<TextView>(R.id.tvStatementDate)
    val status = itemView.findViewById<TextView>(R.id.tvStatementStatus)
    itemView.setOnClickListener { onClick(item) }
    bind {
        name.text = item.jobTitle
        date.text = item.creationDateTime.format(statementDateFormat)
        // setText runs only for a known status. For UNKNOWN the label is hidden, so text left over
        // from a recycled row is never seen.
        status.isVisible = item.status != StatementStatusModel.UNKNOWN
        if (status.isVisible) status.setText(item.status.titleRes)
    }
}

/** The list's header: the templates, the statements to sign and to approve with their counts. */
fun statementsHeaderAdapterDelegate(
    onTemplatesClick: () -> Unit,
    onSignableClick: () -> Unit,
    onApprovedClick: () -> Unit,
) = adapterDelegate<StatementsHeaderItem, DiffItem>(R.layout.item_statements_header) {
    val signable = itemView.findViewById<TextView>(R.id.tvStatementsSignableCount)
    val approved = itemView.findViewById<TextView>(R.id.tvStatementsApprovedCount)
    itemView.findViewById<android.view.View>(R.id.btnStatementsTemplates).setOnClickListener { onTemplatesClick() }
    itemView.findViewById<android.view.View>(R.id.btnStatementsSignable).setOnClickListener { onSignableClick() }
    itemView.findViewById<android.view.View>(R.id.btnStatementsApproved).setOnClickListener { onApprovedClick() }
    bind {
        // A null count is taken as 0, and a zero counter is hidden: a null signableCount shows
        // nothing, while 3 shows "3".
        signable.text = (item.signableCount ?: 0).toString()
        signable.isVisible = (item.signableCount ?: 0) > 0
        approved.text = (item.approvedCount ?: 0).toString()
        approved.isVisible = (item.approvedCount ?: 0) > 0
    }
}
