package sh

import a40.RowHolder
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cards.baranka.R
import d40.SelectInputItem

/** A choice row ([kind] tells it from other binders): its title and value; a tap offers the options, a picked one goes to [onSelected]. */
class InputBinder(@Suppress("UNUSED_PARAMETER") kind: Int, private val onSelected: (String, String) -> Unit) : (RowHolder) -> Unit {
    override fun invoke(holder: RowHolder) = with(holder) {
        val title = binding.root.findViewById<TextView>(R.id.tvMoneyRowTitle)
        val value = binding.root.findViewById<TextView>(R.id.tvMoneyRowText)
        binding.root.setOnClickListener {
            val row = item as SelectInputItem
            AlertDialog.Builder(context).setTitle(row.title)
                .setItems(row.options.toTypedArray()) { _, which -> onSelected(row.id, row.options[which]) }
                .show()
        }
        bind {
            val row = item as SelectInputItem
            title.text = row.title
            value.text = row.value.orEmpty()
        }
    }
}
