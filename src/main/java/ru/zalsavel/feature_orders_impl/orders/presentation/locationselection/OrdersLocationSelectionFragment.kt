/*
 * Lets the user pick a city and a street for orders, either through search screens or from the
 * device location. Taps on the inputs go to the view model, which answers with Navigate effects.
 * Picked values come back as fragment results under two keys and are passed to onResult. State
 * fields then drive the input texts, the apply button's look, whether the street input is enabled
 * and the locate button. The locate button first requests fine location permission, and the view
 * model is told to locate only when that permission is granted.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.locationselection

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import cards.baranka.R

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.zalsavel.feature_orders_impl.databinding.FragmentOrdersLocationSelectionBinding

@AndroidEntryPoint
internal class OrdersLocationSelectionFragment : BaseFragment(R.layout.fragment_orders_location_selection) {

    @Inject
    lateinit var viewModelFactory: OrdersLocationSelectionViewModelFactory

    /**
     * The factory is read only on first access to viewModel, after Hilt has injected it.
     */
    override val viewModel: OrdersLocationSelectionViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentOrdersLocationSelectionBinding::bind)

    private lateinit var modelWatcher: ModelWatcher<OrdersLocationSelectionState>

    /**
     * Registered as a field initializer, so it happens before the fragment is created, as the
     * Activity Result API requires; a denial does nothing.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            viewModel.onLocationPermissionGranted()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request key is passed on with the bundle so the view model can tell a city result
        // from a street result.
        setFragmentResultListener("CITY_SEARCH_REQUEST_ARG_KEY") { requestKey, bundle ->
            viewModel.onResult(requestKey, bundle)
        }
        setFragmentResultListener("STREET_SEARCH_REQUEST_ARG_KEY") { requestKey, bundle ->
            viewModel.onResult(requestKey, bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            inputCity.inputLayout.hint = getString(R.string.orders_location_selection_city)

            inputStreet.inputLayout.hint = getString(R.string.orders_location_selection_street)

            // Going through the back dispatcher lets any registered back callbacks handle this
            // before the screen is popped.
            toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

            inputCity.input.clicks(viewModel::onSelectCityClicked)

            inputStreet.input.clicks(viewModel::onSelectStreetClicked)

            // Location is not requested from the view model directly; it first passes the
            // permission request in onLocateClicked.
            btnGetMyLocation.clicks(::onLocateClicked)

            btnApply.clicks(viewModel::onApplyClicked)
        }

        modelWatcher = modelWatcher {
            // Only the background and text colour change with isBtnApplyClickable; the click
            // listener stays attached in both cases.
            watch(OrdersLocationSelectionState::isBtnApplyClickable) { isClickable ->
                if (isClickable) {
                    binding.btnApply.setBackgroundResource(R.drawable.bg_main_btn)
                    binding.btnApply.setTextColor(Color.WHITE)
                } else {
                    binding.btnApply.setBackgroundResource(R.drawable.bg_main_btn_disable)
                    binding.btnApply.setTextColor(Color.BLACK)
                }
            }
            watch(OrdersLocationSelectionState::cityText) { cityText ->
                binding.inputCity.input.setText(cityText)
            }
            watch(OrdersLocationSelectionState::boroughText) { boroughText ->
                binding.inputStreet.input.setText(boroughText)
            }
            watch(OrdersLocationSelectionState::isStreetEnabled) { isEnabled ->
                binding.inputStreet.inputLayout.isEnabled = isEnabled
            }
            watch(OrdersLocationSelectionState::isLocating) { isLocating ->
                binding.btnGetMyLocation.isEnabled = !isLocating
            }
        }

        viewModel.renderModel(
            viewLifecycleOwner,
            onRender = modelWatcher::invoke,
            onEffect = ::handleEffect
        )
    }

    override fun isBottomNavigationVisible(): Boolean = false

    private fun onLocateClicked() {
        // If the permission is already granted, the launcher's callback gets true without showing
        // a dialog, which leads straight to onLocationPermissionGranted.
        resultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun handleEffect(effect: OrdersLocationSelectionEffect) {
        // Navigate is the only effect handled here.
        when (effect) {
            is OrdersLocationSelectionEffect.Navigate -> findNavController().navigate(effect.direction)
        }
    }
}
