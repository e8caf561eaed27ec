package a40

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import d40.BankItem
import d40.DeleteButtonItem
import d40.HintItem
import diff.DiffItem

/** A row's view (its layout's root; the row finds its views by id). */
class ItemBinding(private val view: View) : ViewBinding {
    override fun getRoot(): View = view

    companion object {
        fun inflater(layoutId: Int): (LayoutInflater, ViewGroup) -> ItemBinding =
            { inflater, parent -> ItemBinding(inflater.inflate(layoutId, parent, false)) }

        /** The rows' inflater: the list's own. */
        val parentInflater: (ViewGroup) -> LayoutInflater = { parent -> LayoutInflater.from(parent.context) }
    }
}

/** A form's row holder, as its binders see it. */
typealias RowHolder = AdapterDelegateViewBindingViewHolder<DiffItem, ItemBinding>

/** The requisite form's own rows: the bank, the hint, the button that drops the form. */
object RequisiteItemBindings {
    val bank = ItemBinding.inflater(R.layout.item_money_two_lines)
    val hint = ItemBinding.inflater(R.layout.item_requisite_hint)
    val deleteButton = ItemBinding.inflater(R.layout.item_requisite_delete)
}

/** Which of the requisite form's own rows an item is ([kind]: 0 the bank, 1 the hint, 2 the delete button). */
class RequisiteItemMatcher(@Suppress("UNUSED_PARAMETER") arity: Int, private val kind: Int) : (DiffItem, List<DiffItem>, Int) -> Boolean {
    override fun invoke(item: DiffItem, items: List<DiffItem>, position: Int) = when (kind) {
        0 -> item is BankItem
        1 -> item is HintItem
        else -> item is DeleteButtonItem
    }
}

object RequisiteItemParts {
    val bankInflater = ItemBinding.parentInflater
    val hintInflater = ItemBinding.parentInflater
    val deleteButtonInflater = ItemBinding.parentInflater

    val hintBinder: RowHolder.() -> Unit = {
        bind { (binding.root as TextView).text = (item as HintItem).text }
    }
}
