/*
 * Returns, per row kind, the setup that runs once for each new holder: it attaches a click
 * listener that calls onClick, and it registers a bind block that refreshes the row from whichever
 * item is bound later.
 */
package a20

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.google.android.material.switchmaterial.SwitchMaterial
import d40.BankItem
import d40.DeleteButtonItem
import d40.SwitchItem
import a40.RowHolder

/**
 * A form row that is tapped ([kind]: 3 the bank, 26 the default switch, 4 the delete button): it shows its item and
 * a tap goes to [onClick] (the switch's new state; true for the others).
 */
class ClickBinder(private val kind: Int, private val onClick: (Boolean) -> Unit) : (RowHolder) -> Unit {
    override fun invoke(holder: RowHolder) = with(holder) {
        when (kind) {
            26 -> {
                val switch = binding.root as SwitchMaterial
                // The listener runs after the switch has toggled itself, so isChecked already
                // holds the new state. Setting isChecked in bind fires no click.
                switch.setOnClickListener { onClick(switch.isChecked) }
                bind {
                    val row = item as SwitchItem
                    switch.text = row.title
                    switch.isChecked = row.isChecked
                }
            }
            4 -> {
                binding.root.setOnClickListener { onClick(true) }
                bind { (binding.root as TextView).text = (item as DeleteButtonItem).title }
            }
            else -> {
                val title = binding.root.findViewById<TextView>(R.id.tvMoneyRowTitle)
                val text = binding.root.findViewById<TextView>(R.id.tvMoneyRowText)
                binding.root.setOnClickListener { onClick(true) }
                bind {
                    val row = item as BankItem
                    title.text = row.title
                    // An error replaces the bank name and uses the other color. If error and bank
                    // are both null, the text is empty and the view is hidden.
                    text.text = row.error ?: row.bank.orEmpty()
                    text.setTextColor(if (row.error != null) 0xFFD32F2F.toInt() else 0xFF616161.toInt())
                    text.isVisible = !text.text.isNullOrEmpty()
                }
            }
        }
    }
}
