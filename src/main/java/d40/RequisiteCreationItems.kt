package d40

import diff.DiffItem
import ru.zalsavel.feature_requisites_impl.presentation.common.model.RequisiteTextInputId

/** A text field of the form; [error] what is wrong with it. */
data class TextInputItem(val id: RequisiteTextInputId, val title: String, val value: String, val error: String? = null) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TextInputItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A field whose value is one of [options]. */
data class SelectInputItem(val id: String, val title: String, val options: List<String>, val value: String?) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SelectInputItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The bank (a tap opens the banks search); [bank] the chosen one's name. */
data class BankItem(val title: String, val bank: String?, val error: String? = null) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is BankItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** "Pay out here by default". */
data class SwitchItem(val title: String, val isChecked: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SwitchItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** What the form is for. */
data class HintItem(val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is HintItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** Drops the form (nothing is created). */
data class DeleteButtonItem(val title: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is DeleteButtonItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}
