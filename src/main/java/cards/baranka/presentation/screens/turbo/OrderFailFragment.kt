/*
 * Shows a fixed failure screen for a refuel order whose only control is a finish button. After the
 * layout is inflated, initElements finds the button and bindListeners wires it. A click posts an
 * event that re-enables map scroll gestures and then clears the fragment container through
 * clearFragmentContainer. bindData does nothing, so the screen shows only what the layout holds.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import cards.baranka.R
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.utility.clearFragmentContainer

import org.greenrobot.eventbus.EventBus

class OrderFailFragment: BaseRefuelFragment() {

    private lateinit var btnClose: Button
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.refuel_order_fail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initElements must come before bindListeners, because the listener is set on btnClose, a
        // lateinit field that initElements assigns.
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnClose = view.findViewById(R.id.btn_finish)
    }

    override fun bindData(view: View) {
    }

    override fun bindListeners(view: View) {
        btnClose.setOnClickListener {
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            fragmentManager.clearFragmentContainer(0)
        }
    }
}
