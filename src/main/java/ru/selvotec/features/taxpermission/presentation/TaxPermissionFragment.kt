/*
 * Hosts the tax-permission screen, which sends throttled Done taps to TaxPermissionViewModel and
 * reflects the model's state and events on the toolbar and Done button. A granted permission or
 * the back arrow opens the profile screen, and stopping the screen restores the system bars.
 */
package ru.selvotec.features.taxpermission.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.resolveThemeColor
import extensions.setThrottledClickListener
import navigation.navigate
import presentation.BaseFragment
import ru.selvotec.databinding.FragmentTaxPermissionBinding
import ui.restoreSystemBars

class TaxPermissionFragment : BaseFragment(R.layout.fragment_tax_permission) {

    private val viewBinding: FragmentTaxPermissionBinding by viewBinding(FragmentTaxPermissionBinding::bind)
    override val viewModel: TaxPermissionViewModel by viewModels()
    override val hasBottomNavigation: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Safe call: when the toolbar has no navigation icon, tinting is skipped.
        viewBinding.toolbar.navigationIcon?.setTint(
            requireContext().resolveThemeColor(R.attr.colorOnBackground2)
        )
        viewBinding.toolbar.setNavigationOnClickListener {
            navigate(navController(), R.id.action_taxPermissionFragment_to_profileFragment)
        }

        viewBinding.btnDone.setThrottledClickListener(viewModel::onDoneClick)

        observeEvent(viewModel.finishEvent) { requireActivity().finish() }
        // Done stays disabled while doneClicked is true, which lasts from an accepted tap until
        // the request returns.
        observeState(viewModel.doneClicked) { enabled -> viewBinding.btnDone.setEnabled(!enabled) }
        observeEvent(viewModel.titleText) { viewBinding.toolbar.title = it }
        observeEvent(viewModel.subtitleText) { viewBinding.toolbar.subtitle = it }
        // After a refusal, this makes Done tappable again so the request can be retried.
        observeEvent(viewModel.showRetryEvent) { viewBinding.btnDone.setEnabled(true) }
        observeEvent(viewModel.isLoading) { viewBinding.btnDone.isLoading = it }
        observeEvent(viewModel.profileEvent) {
            navigate(navController(), R.id.action_taxPermissionFragment_to_profileFragment)
        }
    }

    override fun onStop() {
        super.onStop()
        // This runs on every stop, including when the app goes to the background, not only when
        // the user leaves.
        requireActivity().restoreSystemBars()
    }
}
