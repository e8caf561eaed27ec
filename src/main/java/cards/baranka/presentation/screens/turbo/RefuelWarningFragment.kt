/*
 * Shows a refuel warning card for the gas station held in RefuelOrder.selectedGasStation, with a
 * distance string filled into a string resource. Callers build it through instance, which stores
 * the distance in the arguments that initElements later reads. Close and cancel both remove this
 * fragment, post EnableMapScrollGesturesEvent on the default EventBus and call
 * clearFragmentContainer. Continue instead removes it, opens GasStationInfoFragment in
 * gas_station_fragment_container on the back stack and hides the gas_station_info layout.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.local.RefuelOrder
import cards.baranka.extensions.visible
import cards.baranka.presentation.RUSSIAN_LOCALE
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.utility.clearFragmentContainer
import org.greenrobot.eventbus.EventBus

class RefuelWarningFragment : BaseRefuelFragment() {

    private lateinit var tvGasStationName: TextView
    private lateinit var tvGasStationAddress: TextView
    private lateinit var tvWarningComment: TextView
    private lateinit var btnClose: ImageButton
    private lateinit var btnCancel: Button
    private lateinit var btnContinue: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.gas_station_warning, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    // bind UI guts
    override fun initElements(view: View) {
        tvWarningComment = view.findViewById(R.id.refuel_order_comment)
        val warningText = context?.getString(R.string.refuel_warning_text)!!
        // requireArguments throws if the fragment was created without a bundle, so it must come
        // from instance; the distance string is substituted into the resource's format placeholder
        // using RUSSIAN_LOCALE.
        tvWarningComment.text = String.format(
            RUSSIAN_LOCALE,
            warningText,
            requireArguments().getString(DISTANCE_TEXT_ARG)
        )
        tvGasStationName = view.findViewById(R.id.gas_station_name)
        // With no selected station each null part prints as the word null in the template, while
        // the address below falls back to a single space.
        tvGasStationName.text = "${RefuelOrder.selectedGasStation?.brand} " +
                "${RefuelOrder.selectedGasStation?.name}"
        tvGasStationAddress = view.findViewById(R.id.gas_station_address)
        tvGasStationAddress.text = RefuelOrder.selectedGasStation?.address ?: " "
        btnClose = view.findViewById(R.id.gas_station_info_layout_close)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnContinue = view.findViewById(R.id.btn_continue)
    }

    override fun bindData(view: View) = Unit

    override fun bindListeners(view: View) {
        btnClose.setOnClickListener {
            removeCurrentFragment()
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            clearFragmentContainer(fragmentManager, containerId = 0)
        }
        btnCancel.setOnClickListener {
            removeCurrentFragment()
            EventBus.getDefault().post(EnableMapScrollGesturesEvent())
            clearFragmentContainer(fragmentManager, containerId = 0)
        }
        // Both close paths above run the same three steps; continue swaps to the station info
        // screen and adds a back stack entry, so pressing back reverses that replace.
        btnContinue.setOnClickListener {
            removeCurrentFragment()
            fragmentManager
                ?.beginTransaction()
                ?.replace(R.id.gas_station_fragment_container, GasStationInfoFragment())
                ?.addToBackStack(null)
                ?.commit()

            // commit only schedules the removal, so this fragment's view is still attached when it
            // is searched here; the safe call skips hiding if the layout is not found.
            this.view!!
                .findViewById<LinearLayout>(R.id.gas_station_info)
                ?.visible(false)
        }
    }

    private fun removeCurrentFragment() {
        fragmentManager
            ?.beginTransaction()
            ?.remove(this)
            ?.commit()
    }

    companion object {
        private const val DISTANCE_TEXT_ARG = "distance"

        fun instance(distance: String): RefuelWarningFragment {
            val warningFragment = RefuelWarningFragment()
            val args = Bundle().apply {
                putString(DISTANCE_TEXT_ARG, distance)
            }
            warningFragment.arguments = args
            return warningFragment
        }
    }
}
