/*
 * Shows fuel and gas rule tabs in a ViewPager linked to a TabLayout, opening on the tab index
 * passed under FUEL_TYPE_KEY. After the views are bound, it requests a video instruction link. On
 * success the video button becomes visible and the stored id feeds the button's click handler,
 * which opens the YouTube app or a browser. initElements must run before bindListeners because it
 * assigns the lateinit buttons that the listeners use.
 */
package cards.baranka.presentation.screens.turbo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import cards.baranka.R
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.ApiVideoLink
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.framework.extensions.hideKeyboard

import com.google.android.material.tabs.TabLayout

import timber.log.Timber

class RefuelOrderRulesFragment : BaseRefuelFragment() {
    /**
     * Assigned in initElements; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var btnBack: ImageButton
    private lateinit var btnOpenVideoInstruction: LinearLayout
    /**
     * Empty until the link request succeeds, which also makes the button visible.
     */
    private var videoInstructionYtVideoId = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.refuel_order_rules, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initElements(view)
        bindData(view)
        bindListeners(view)
        getRefuelVideoInstructionLink()
    }

    override fun initElements(view: View) {
        val vp = requireView().findViewById<ViewPager>(R.id.refuelOrderViewPager)
        // childFragmentManager is used because the tab fragments are nested inside this fragment.
        vp.adapter = RefuelOrderRulesAdapter(childFragmentManager, view.context)

        val tl = requireView().findViewById<TabLayout>(R.id.refuelOrderTabLayout)
        // Tab labels come from the adapter's getPageTitle.
        tl.setupWithViewPager(requireView().findViewById(R.id.refuelOrderViewPager))

        // With no arguments, or no key, getInt yields 0 and the first tab stays selected. For
        // example, newInstance(1) opens the gas tab.
        arguments?.let {
            val position: Int = it.getInt(FUEL_TYPE_KEY)
            requireView().findViewById<ViewPager>(R.id.refuelOrderViewPager).currentItem = position
        }

        btnOpenVideoInstruction = view.findViewById(R.id.btn_video_instruction)
        btnBack = view.findViewById(R.id.gas_station_info_layout_back)
    }

    override fun bindData(view: View) {
    }

    private fun getRefuelVideoInstructionLink() {
        refuelApi.getRefuelVideoInstructionLink(
            UserInfo.phone,
            DeviceInfo.getDeviceId(),
            UserInfo.customerId,
            object : BaseCallback<ApiVideoLink>() {
                override fun success(data: ApiVideoLink) {
                    Timber.e("VIDEO URL: $data")
                    // The button is made visible only here, so failures below leave its visibility
                    // unchanged and are just logged.
                    btnOpenVideoInstruction.visibility = View.VISIBLE
                    videoInstructionYtVideoId = data.video
                }

                override fun fail(error: String?) {
                    Timber.e(
                        "Failed to get video link: $error"
                    )
                }

                override fun error(throwable: Throwable?) {
                    Timber.e(
                        throwable, "Failed to get video link"
                    )
                }
            })
    }

    override fun bindListeners(view: View) {
        hideKeyboard(this, view)
        btnBack.setOnClickListener {
            // A null fragmentManager throws here. With an empty back stack the click does nothing.
            if ((fragmentManager?.backStackEntryCount ?: throw NullPointerException()) > 0) {
                fragmentManager?.popBackStack()
            }
        }
        btnOpenVideoInstruction.setOnClickListener {
            // The vnd.youtube scheme targets the YouTube app. The http link, with the same id, is
            // for any browser.
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoInstructionYtVideoId")
            )
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=$videoInstructionYtVideoId")
            )

            // Falls back to the browser when no YouTube app can handle the link
            try {
                requireActivity().startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                // This second start is not wrapped, so it throws if no browser handles the link
                // either.
                requireActivity().startActivity(browserIntent)
            }
        }
    }

    companion object {
        /**
         * Read back with getInt in initElements.
         */
        const val FUEL_TYPE_KEY = "FUEL_TYPE_KEY"

        /**
         * The tab index travels in arguments, so it survives the fragment being re-created.
         */
        fun newInstance(fuelType: Int) =
            RefuelOrderRulesFragment().apply { arguments = bundleOf(FUEL_TYPE_KEY to fuelType) }
    }
}
