/*
 * Shows the details of one marketplace offer, loaded by a Koin view model that is built with the
 * category id from the fragment's arguments. Each onStart re-subscribes to the view model's
 * channel. A successful state fills the views and wires the proceed button, while an empty state
 * only hides the progress bar. Taps on the phone or address field first obtain the needed runtime
 * permission through a suspending askPermission in the screen's scope, then pass the call or route
 * to the view model. The location grant is cached in GlobalData so later taps skip the prompt.
 */
package cards.baranka.presentation.screens.marketplace.offerdetails

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.dataModels.MarketplaseOfferData
import cards.baranka.framework.onEmpty
import cards.baranka.framework.onSuccess
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.screens.marketplace.barcode.MarketplaceBarcodeScreen

import com.amplitude.api.Amplitude
import com.github.florent37.runtimepermission.kotlin.PermissionException
import com.github.florent37.runtimepermission.kotlin.coroutines.experimental.askPermission

import io.nlopez.smartlocation.SmartLocation

import kotlinx.android.synthetic.main.fragment_marketplace_offer_details.*
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MarketplaceOfferDetailScreen : Screen() {

    /**
     * Lazy, so the arguments are read on first access, after getInstance has set them; it is null
     * if the fragment was created without arguments.
     */
    val categoryId by lazy { arguments?.getInt(OFFER_CATEGORY_ID) }
    /**
     * parametersOf hands categoryId to the view model's constructor, so creating the view model
     * forces the lazy categoryId above.
     */
    private val viewModel by viewModel<MarketplaceOfferDetailViewModel> { parametersOf(categoryId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_marketplace_offer_details, container, false)

    override fun show() {}

    override fun hide() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // logger init
        Amplitude.getInstance().initialize(requireContext(), "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(
            lifecycleActivity?.application)
    }

    override fun onStart() {
        super.onStart()

        toolbarLayout.setContentScrimColor(resources.getColor(R.color.colorPrimaryDark))
        backBtn.setOnClickListener { fragmentManager?.popBackStack() }

        // onStart can run many times for one fragment instance, so observers are cleared first;
        // without this, every restart would add another observer and each state would be handled
        // repeatedly.
        viewModel.channel.removeObservers(this)
        viewModel.channel.observe(this, { state ->
            state.offerDetails.onSuccess { remoteOfferDetails ->
                hideLoading()

                showDetails(remoteOfferDetails)

                adjustVies(remoteOfferDetails)
            }.onEmpty {
                hideLoading()
            }
        })
    }

    private fun hideLoading() {
        offerContentPb.visibility = View.GONE
    }

    /**
     * The analytics event is logged before the transaction. If lifecycleActivity is null, the
     * receiver of with is null and every ?. call is skipped, so only the event is sent.
     */
    private fun adjustVies(remoteOfferDetails: MarketplaseOfferData) {
        proceedBtn.setListener {
            sendAmplitudeEvent(remoteOfferDetails.item.id)
            with(lifecycleActivity?.supportFragmentManager?.beginTransaction()) {
                // Replaces the main container with the barcode screen for the same item id;
                // addToBackStack lets the back button return to this screen.
                this?.replace(
                    R.id.main_fragment_layout,
                    MarketplaceBarcodeScreen.getInstance(remoteOfferDetails.item.id)
                )
                this?.addToBackStack(null)
                this?.commit()
            }
        }
    }

    private fun showDetails(remoteOfferDetails: MarketplaseOfferData) {
        offerContentCont.visibility = View.VISIBLE

        nameTV.text = remoteOfferDetails.item.name
        addressTv.text = remoteOfferDetails.item.location.address
        promoTextTv.text = remoteOfferDetails.item.branchPromoText
            cashbackTv.text =
                resources.getString(R.string.cashback, remoteOfferDetails.item.cashbackPercent)
            accountCashTv.text = resources.getString(R.string.current_account_state,
                remoteOfferDetails.item.cashbackBalance)
            phoneTv.text = remoteOfferDetails.item.contacts.phone
            emailTv.text = remoteOfferDetails.item.contacts.email
            descriptionTv.text = remoteOfferDetails.item.description

        // The phone number is captured once here for use by the click listener.
        val phone = remoteOfferDetails.item.contacts.phone
        phoneTv.setOnClickListener {
            // Devices without GSM telephony get an explanatory dialog instead of a call attempt.
            if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {
                // When CALL_PHONE is not yet granted, the request runs in a coroutine; a refusal
                // throws PermissionException, which is turned into the explanation dialog.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    scope.launch {
                        try {
                            askCallPermissionAndCall(phone)
                        } catch (permissionException: PermissionException) {
                            showPermissionExplanation(permissionException, phone)
                        }
                    }
                } else {
                    viewModel.makePhoneCall(requireActivity(), phone)
                }
            } else {
                showNoTelephonyDialog()
            }
        }

       // The coordinates are read from the same offer data that filled the address text.
       addressTv.setOnClickListener { showRoteByLocation(remoteOfferDetails.item.location.coordinates) }
    }

    private fun showNoTelephonyDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.no_telephony))
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showRoteByLocation(destinationPoint: MarketplaseOfferData.Coordinates) {
        // The cached GlobalData flag is checked, not the live permission; it becomes true only
        // after askPermission returns without throwing.
        if (!GlobalData.havePermissionLocation) {
            scope.launch {
                try {
                    // Stops silently if the fragment is no longer attached to an activity.
                    lifecycleActivity ?: return@launch
                    lifecycleActivity?.askPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    GlobalData.havePermissionLocation = true
                    showRote(destinationPoint)
                } catch (permissionException: PermissionException) {
                    showLocationAccessDialog(permissionException)
                }
            }
        } else {
            showRote(destinationPoint)
        }
    }

    /**
     * OK sends a permanently denied user to app settings and re-asks a plainly denied one; Cancel
     * only dismisses.
     */
    private fun showLocationAccessDialog(permissionException: PermissionException) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.location_access))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (permissionException.hasForeverDenied()) {
                    permissionException.goToSettings()
                } else if (permissionException.hasDenied()) {
                    permissionException.askAgain()
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showRote(destinationPoint: MarketplaseOfferData.Coordinates) {
        SmartLocation.with(requireContext()).location().apply {
            // A route is requested only when both the GPS and network providers are available and
            // the flag is set. With the flag set but a provider off, the require-location dialog
            // is shown with no-op callbacks; with the flag unset, nothing happens.
            if (state().isGpsAvailable && state().isNetworkAvailable && GlobalData.havePermissionLocation) {
                viewModel.showRoute(requireContext(), destinationPoint)
            } else {
                if (GlobalData.havePermissionLocation) {
                    showRequireLocationDialog({}, {})
                }
            }
        }
    }

    override fun isCurrentScreenVisible(): Boolean = true

    /**
     * Unlike the location dialog, hasDenied is checked before hasForeverDenied here, and OK
     * re-runs the whole request-and-call flow.
     */
    private fun showPermissionExplanation(permissionException: PermissionException, phone: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(resources.getString(R.string.permission_call))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (permissionException.hasDenied()) {
                    scope.launch {
                        askCallPermissionAndCall(phone)
                    }
                } else if (permissionException.hasForeverDenied()) {
                    permissionException.goToSettings()
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * A refusal shows the explanation again, and its OK can call back into this method, so the
     * prompt repeats until the user grants the permission or presses Cancel.
     */
    private suspend fun askCallPermissionAndCall(number: String) {
        try {
            lifecycleActivity?.askPermission(Manifest.permission.CALL_PHONE)
            viewModel.makePhoneCall(requireActivity(), number)
        } catch (permissionException: PermissionException) {
            showPermissionExplanation(permissionException, number)
        }
    }

    /**
     * A JSONException from put is swallowed, so the event is still logged with whatever properties
     * were added.
     */
    private fun sendAmplitudeEvent(offerId: Int) {
        val eventProperties = JSONObject()
        try {
            eventProperties.put("offer id", offerId.toString())
        } catch (e: JSONException) {
        }
        Amplitude.getInstance().logEvent("MP_cashback_pressed", eventProperties)
    }

    companion object {
        const val OFFER_CATEGORY_ID = "offer_category_id"

        /**
         * Storing the id in the arguments Bundle keeps it across fragment recreation; categoryId
         * reads it back under the same key.
         */
        fun getInstance(categoryId: Int): MarketplaceOfferDetailScreen {
            val infoScreen = MarketplaceOfferDetailScreen()
            val args = Bundle()
            args.putInt(OFFER_CATEGORY_ID, categoryId)
            infoScreen.arguments = args
            return infoScreen
        }
    }
}

/**
 * These top-level constants hold the same key and event name that sendAmplitudeEvent writes as
 * literals.
 */
const val EVENT_KEY = "offer id"
const val EVENT_TYPE = "MP_cashback_pressed"
