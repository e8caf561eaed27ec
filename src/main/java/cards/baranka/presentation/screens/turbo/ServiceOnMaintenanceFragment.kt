/*
 * Shows a maintenance notice naming the gas station held in RefuelOrder.selectedGasStation, with a
 * close button as the only action. Closing posts EnableMapScrollGesturesEvent on the default
 * EventBus and then clears the fragment container.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.utility.clearFragmentContainer
import org.greenrobot.eventbus.EventBus

class ServiceOnMaintenanceFragment : BaseRefuelFragment() {

    private lateinit var btnClose: ImageButton
    private lateinit var tvGasStationName: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.service_on_maintenance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnClose = view.findViewById(R.id.gas_station_info_layout_close)
        tvGasStationName = view.findViewById(R.id.gas_station_info_layout_name)
        // A null station or name sets null text, which a TextView shows as empty.
        tvGasStationName.text = RefuelOrder.selectedGasStation?.name
    }

    override fun bindData(view: View) = Unit

    override fun bindListeners(view: View) {
        btnClose.setOnClickListener {
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            // Unlike the other refuel screens here, this passes the activity's
            // supportFragmentManager, which is null once the fragment has no activity.
            clearFragmentContainer(activity?.supportFragmentManager, containerId = 0)
        }
    }
}
