package progress

import diff.DiffItem
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel

/** An approval stage of a statement: its approvers and where it stands. */
data class ProgressItem(val title: String, val state: StatementStatusModel) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is ProgressItem && other.title == title
    override fun areContentsTheSame(other: DiffItem) = this == other
}
