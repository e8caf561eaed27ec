/*
 * Shows the identification intro screen and ties it to its view model. The close and start buttons
 * call view-model click handlers, and three view-model events are passed to observers bound to
 * this fragment. When the permission request made through resultLauncher is granted, the view
 * model logs the start and moves to the next screen. A denial does nothing here.
 */
package ru.selvotec.feature_user_identification_impl.presentation.indetificationintro

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import dm.clicks
import identification.IdentificationFragment as BaseFragment
import m40.IdentificationErrorObserver
import m40.NavigateBackObserver
import m40.StartIdentificationObserver
import ru.selvotec.feature_user_identification_impl.databinding.FragmentUserIdentificationIntroBinding

class IdentificationIntroFragment : BaseFragment(R.layout.fragment_user_identification_intro) {

    override val viewModel: IdentificationIntroViewModel by viewModels()
    private val viewBinding by viewBinding(FragmentUserIdentificationIntroBinding::bind)

    /**
     * This is a property initializer, so registration happens while the fragment is being built.
     * The Activity Result API requires registration before the fragment reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { state ->
            if (state) {
                viewModel.startIdentification(this)
            }
        }

    override val isToolbarEnabled: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            btnIdentificationIntroClose.clicks(viewModel::onBackButtonClick)
            btnIdentificationIntroStartIdentification.clicks(viewModel::onStartIdentificationClick)
        }
        observeEvent(viewModel.navigateBackEvent, NavigateBackObserver(this))
        observeEvent(viewModel.startIdentificationEvent, StartIdentificationObserver(this))
        observeEvent(viewModel.identificationErrorEvent, IdentificationErrorObserver(this))
    }
}
