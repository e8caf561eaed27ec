/*
 * Drives a screen where the user picks a city and a street, or asks for the current location, and
 * then applies the chosen address. Taps are passed to the view model. Its state is rendered
 * through a ModelWatcher, and its side effects ask for the location permission, open the system
 * dialog to turn on location, or move to the search screens. Picks made on the search screens come
 * back as fragment results and are forwarded to the view model. Apply sends the address back to
 * the previous screen and closes this one.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.locationselection

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import javax.inject.Inject
import com.badoo.mvicore.ModelWatcher
import com.google.android.material.snackbar.Snackbar
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_dadata_api.domain.model.CitySuggestionModel
import ru.selvotec.feature_dadata_api.domain.model.StreetSuggestionModel
import ru.selvotec.feature_orders_impl.databinding.FragmentOrdersLocationSelectionBinding
import ui.setOnSafeClickListener
import viewmodel.OrbitViewModelFactory as ViewModelFactoryAdapter

internal class OrdersLocationSelectionFragment : OrdersBaseFragment(R.layout.fragment_orders_location_selection) {

    private val binding by viewBinding(FragmentOrdersLocationSelectionBinding::bind)

    @Inject
    lateinit var viewModelFactory: OrdersLocationSelectionViewModel.Factory

    /**
     * The lambda runs on the first access to viewModel, and viewModelFactory is lateinit, so it
     * must be injected before then, or the access throws UninitializedPropertyAccessException.
     */
    override val viewModel: OrdersLocationSelectionViewModel by viewModels {
        ViewModelFactoryAdapter { viewModelFactory.create() }
    }

    override val isBottomNavigationVisible: Boolean
        get() = false

    // Receives the outcome of the system dialog that asks to turn location on
    private val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(StartIntentSenderForResult()) { result ->
            viewModel.onRequestEnableGps(result.resultCode == Activity.RESULT_OK)
        }

    /**
     * Like the launcher above, this is registered while the fragment is being built, because
     * registerForActivityResult must be called before the fragment is started. The callback
     * receives true when ACCESS_FINE_LOCATION was granted.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermission()) { viewModel.onLocationPermissionResult(it) }

    /**
     * Rebuilt on every onViewCreated, so its callbacks write into the binding of the current view
     * rather than a destroyed one.
     */
    lateinit var modelWatcher: ModelWatcher<OrdersLocationSelectionState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // City and street share one included input layout, so each copy gets its own hint
            // here.
            layoutOrdersLocationSelectionCity.tilTextInput.hint = getString(R.string.orders_location_selection_city)
            layoutOrdersLocationSelectionStreet.tilTextInput.hint = getString(R.string.orders_location_selection_street)
            tbOrdersLocationSelection.setNavigationOnClickListener { onNavigationClicked() }
            layoutOrdersLocationSelectionCity.etTextInput.setOnSafeClickListener(viewModel::onSelectCityClicked)
            layoutOrdersLocationSelectionStreet.etTextInput.setOnSafeClickListener(viewModel::onSelectStreetClicked)
            btnOrdersLocationSelectionLocate.setOnSafeClickListener(::onLocateClicked)
            btnOrdersLocationSelectionApply.setOnSafeClickListener(viewModel::onApplyClicked)
        }
        // The watcher calls a field's callback only when that field differs from the last state it
        // saw. The first state sets every view, and later, for example, a new street with the same
        // city rewrites only the street text.
        modelWatcher = ModelWatcher.Builder<OrdersLocationSelectionState>()
            .add(OrdersLocationSelectionState::city) { city ->
                binding.layoutOrdersLocationSelectionCity.etTextInput.setText(city)
            }
            .add(OrdersLocationSelectionState::street) { street ->
                binding.layoutOrdersLocationSelectionStreet.etTextInput.setText(street)
            }
            .add(OrdersLocationSelectionState::isStreetEnabled) { isEnabled ->
                binding.layoutOrdersLocationSelectionStreet.root.isEnabled = isEnabled
            }
            .add(OrdersLocationSelectionState::isLoading) { isLoading ->
                binding.layoutOrdersLocationSelectionProgress.root.isVisible = isLoading
            }
            .add(OrdersLocationSelectionState::isApplyEnabled) { isEnabled ->
                binding.btnOrdersLocationSelectionApply.isEnabled = isEnabled
            }
            .build()
        // Tied to viewLifecycleOwner, so state and effects stop reaching the views once the view
        // is destroyed.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleEffect)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than onViewCreated, so a pick made on the city search
        // screen is delivered when this fragment comes back. The !! throws if a result under this
        // key has no CitySuggestionModel stored under "resultKey".
        setFragmentResultListener("CITY_SEARCH_REQUEST_ARG_KEY") { _, bundle ->
            val result = bundle.getParcelable<CitySuggestionModel>("resultKey")!!
            viewModel.onCityResult(result)
        }
        // Same contract for the street search. A missing StreetSuggestionModel under "resultKey"
        // throws.
        setFragmentResultListener("STREET_SEARCH_REQUEST_ARG_KEY") { _, bundle ->
            val result = bundle.getParcelable<StreetSuggestionModel>("resultKey")!!
            viewModel.onStreetResult(result)
        }
    }

    private fun onLocateClicked() {
        viewModel.onLocateClicked()
    }

    private fun handleEffect(effect: OrdersLocationSelectionEffect) {
        when (effect) {
            is OrdersLocationSelectionEffect.ResolveLocationSettings ->
                intentSenderLauncher.launch(IntentSenderRequest.Builder(effect.pendingIntent).build())
            // The answer arrives in permissionLauncher and goes to onLocationPermissionResult.
            OrdersLocationSelectionEffect.RequestLocationPermission -> permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
            OrdersLocationSelectionEffect.LocationProviderNotFound ->
                Snackbar.make(requireView(), R.string.core_location_provider_not_found, Snackbar.LENGTH_LONG).show()
            // The city search takes no arguments. Its pick comes back through the listener set up
            // in onCreate.
            OrdersLocationSelectionEffect.OpenCitySearch -> findNavController().navigate(R.id.ordersCitySearchFragment)
            is OrdersLocationSelectionEffect.OpenStreetSearch ->
                findNavController().navigate(R.id.ordersStreetSearchFragment, bundleOf("STREET_SEARCH_CITY_REQUEST_ARG_KEY" to effect.city))
            // The schedule takes the address (request and bundle key ADDRESS_RESULT_KEY).
            is OrdersLocationSelectionEffect.Apply -> {
                // The result is set before navigateUp, so the previous screen has it waiting when
                // it resumes.
                setFragmentResult("ADDRESS_RESULT_KEY", bundleOf("ADDRESS_RESULT_KEY" to effect.address))
                findNavController().navigateUp()
            }
        }
    }
}
