package items

import diff.DiffItem
import java.time.ZonedDateTime
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel

/** A statement's row: when it was made, its name (the job it is for) and its status. */
data class StatementItem(
    val id: String,
    val creationDateTime: ZonedDateTime,
    val jobTitle: String,
    val status: StatementStatusModel,
) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is StatementItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The statements list's header: how many statements await the user's signature and approval. */
data class StatementsHeaderItem(val signableCount: Int?, val approvedCount: Int?) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is StatementsHeaderItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}
