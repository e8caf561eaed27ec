/*
 * Lists refuel wallets in a RecyclerView and lets the user pick one to pay for the order. Each row
 * shows the formatted balance and name, and it is disabled with a not-enough-money label when the
 * balance is below orderAmount. A tap stores the wallet in RefuelOrder.paymentAccount, records its
 * position in currentSelection and calls onSelectionChanged; the highlight icon follows
 * currentSelection on the next bind. Stable ids taken from the wallet id serve as SelectionTracker
 * keys.
 */
package cards.baranka.presentation.screens.turbo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import cards.baranka.data.dataModels.refuel.RefuelPaymentAccount
import cards.baranka.data.local.RefuelOrder
import cards.baranka.presentation.utils.formatAmount
import java.math.BigDecimal

/**
 * Адаптер для кошельков
 */
class WalletAdapter(
    val context: Context?,
    private val wallets: List<RefuelPaymentAccount>,
    private val orderAmount: BigDecimal?,
    val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var tracker: SelectionTracker<Long>? = null
    /**
     * Adapter position of the picked wallet; -1 matches no row, so no row starts highlighted.
     */
    private var currentSelection: Int = -1

    init {
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wallet = wallets[position]
        // Until tracker is assigned, rows are left unbound.
        if (tracker != null) {
            holder.bind(wallet, position == currentSelection)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.refuel_wallet_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = wallets.size

    override fun getItemId(position: Int): Long = wallets[position].id

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvWalletBalance: TextView = view.findViewById(R.id.current_waller_balance)
        private val tvNotEnoughMoney: TextView = view.findViewById(R.id.not_enough_money)
        private val tvWalletName: TextView = view.findViewById(R.id.wallet_selection_name)
        private val btnSelect: ImageView = view.findViewById(R.id.selected_wallet)

        fun bind(wallet: RefuelPaymentAccount, isActivated: Boolean) {
            tvWalletBalance.text = getWalletBalance(wallet)
            tvWalletName.text = wallet.name
            // A null orderAmount compares against zero, so only a negative balance disables the
            // row; for example a balance of 500 against an order of 600 disables it and shows the
            // label.
            if (wallet.balance < (orderAmount ?: BigDecimal.ZERO)) {
                // Android does not turn touches on a disabled view into clicks, so such a wallet
                // cannot be picked.
                itemView.isEnabled = false
                tvNotEnoughMoney.isVisible = true
            } else {
                itemView.isEnabled = true
                tvNotEnoughMoney.isVisible = false
            }
            updateStyle(isActivated, btnSelect)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    RefuelOrder.paymentAccount = wallet
                    // The adapter does not refresh rows itself, so the new highlight appears only
                    // when rows are rebound.
                    currentSelection = adapterPosition
                    onSelectionChanged()
                }
            })
        }

        private fun getWalletBalance(wallet: RefuelPaymentAccount): CharSequence = formatAmount(wallet.balance)

        fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> =
            object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = adapterPosition

                override fun getSelectionKey(): Long = itemId
            }
    }

    private fun updateStyle(isActive: Boolean, btnSelect: ImageView) {
        when (isActive) {
            true -> btnSelect.setImageResource(R.mipmap.ic_fuel_select_enabled_blue)
            false -> btnSelect.setImageResource(R.mipmap.ic_fuel_select_disabled)
        }
    }
}
