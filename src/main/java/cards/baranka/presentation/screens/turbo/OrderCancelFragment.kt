/*
 * Shows the cancel-refuel screen with a single button wired to onCancelRefuelOrderClickListener,
 * which is inherited because this class does not declare it.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import cards.baranka.R

class OrderCancelFragment : BaseRefuelFragment() {
    private lateinit var btnCancel: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.refuel_cancel_order_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initElements runs before bindListeners because btnCancel is lateinit and reading it
        // unset would throw.
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnCancel = view.findViewById(R.id.btn_cancel_refuel)
    }

    override fun bindListeners(view: View) {
        btnCancel.setOnClickListener(onCancelRefuelOrderClickListener)
    }

    override fun bindData(view: View) {}
}
