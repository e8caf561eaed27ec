/*
 * Shows a dialog where the user rates a support manager and, for a low rating, describes what went
 * wrong. Input from the rating bar, text field and buttons goes to the view model. Each state it
 * emits is turned into a RateManagerUiModel, and a ModelWatcher updates the views. The outcome is
 * posted to the activity's fragment manager under one result key: false on cancel, true once the
 * rate is sent. modelWatcher must be assigned before the first state reaches the observe callback.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.setOnClick as onClick
import javax.inject.Inject
import lifecycle.collect as observe
import modelwatcher.ByValue
import com.badoo.mvicore.ModelWatcher
import presentation.BaseDialogFragment
import presentation.RateManagerUiModel
import ru.sollazo.feature_technical_support.databinding.FragmentRateManagerBinding
import ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.mvi.RateManagerEffect
import ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.mvi.RateManagerState
import ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.mvi.RateManagerViewModel
import presentation.BaseDialogViewModel as BaseViewModel
import ru.selvotec.core.presentation.ViewModelFactory

class RateManagerFragment : BaseDialogFragment(R.layout.fragment_rate_manager) {

    @Inject
    lateinit var factory: RateManagerViewModel.Factory

    /**
     * Assigned at the end of onViewCreated from the watchers built there; each state callback
     * passes the new model to it.
     */
    lateinit var modelWatcher: ModelWatcher<RateManagerUiModel>

    private val binding: FragmentRateManagerBinding by viewBinding(FragmentRateManagerBinding::bind)

    private val viewModel: RateManagerViewModel by viewModels { ViewModelFactory { factory.create() } }

    /**
     * Posts false under the shared key so a listener knows the dialog closed without a rating
     * being sent.
     */
    override fun onCancel(dialog: DialogInterface) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "RATE_MANAGER_RATE_SENT_RESULT_KEY",
            bundleOf("RATE_MANAGER_RATE_SENT_RESULT_KEY" to false)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.observe(
            viewLifecycleOwner,
            { state: RateManagerState ->
                val rating = state.rating
                // Since && binds tighter than ||, sending is allowed for a rating above 3 or for
                // non-blank text. Examples: rating 4 shows no field and enables send; rating 3
                // shows the field and enables send only after non-blank text; no rating hides the
                // field but non-blank text still enables send.
                modelWatcher.watch(
                    RateManagerUiModel(
                        isDissatisfactionVisible = rating != null && rating <= 3,
                        isSendEnabled = rating != null && rating > 3 || state.dissatisfaction.trim()
                            .isNotEmpty(),
                        isProgressVisible = state.isLoading,
                    )
                )
            },
            ::handleSideEffect
        )
        with(binding) {
            // toInt drops any fraction, so a rating of 3.5 is treated as 3.
            rbRateManagerRatingbar.setOnRatingBarChangeListener { _, rating, _ ->
                viewModel.setCurrentRating(rating.toInt())
            }
            etRateManagerDissatisfaction.doAfterTextChanged { viewModel.setDissatisfaction(it.toString()) }
            btnRateManagerSend.onClick { viewModel.sendRate() }
            btnRateManagerCancel.onClick { viewModel.cancel() }
        }
        // Each watcher pairs one model property with its view update and compares by value, so a
        // view changes only when its field does.
        val watchers = ArrayList<ModelWatcher.Watcher<RateManagerUiModel, *>>()
        val diff = ByValue
        watchers.add(
            ModelWatcher.Watcher(RateManagerUiModel::isDissatisfactionVisible, { visible: Boolean ->
                binding.tvRateManagerDissatisfactionTitle.isVisible = visible
                binding.tilRateManagerDissatisfaction.isVisible = visible
            }, diff)
        )
        watchers.add(
            ModelWatcher.Watcher(RateManagerUiModel::isSendEnabled, { enabled: Boolean ->
                binding.btnRateManagerSend.isEnabled = enabled
            }, diff)
        )
        watchers.add(
            ModelWatcher.Watcher(RateManagerUiModel::isProgressVisible, { visible: Boolean ->
                binding.layoutRateManagerProgress.root.isVisible = visible
            }, diff)
        )
        modelWatcher = ModelWatcher(watchers, HashMap())
    }

    /**
     * Gives the base dialog the same view model instance the fragment observes.
     */
    override fun provideViewModel(): BaseViewModel<RateManagerState, RateManagerEffect> {
        return viewModel
    }

    private fun handleSideEffect(effect: RateManagerEffect) {
        // Only RateSent leads to an action; other effects are ignored.
        when (effect) {
            is RateManagerEffect.RateSent -> {
                // The true result is posted before navigating up, while the fragment is still
                // attached.
                requireActivity().supportFragmentManager.setFragmentResult(
                    "RATE_MANAGER_RATE_SENT_RESULT_KEY",
                    bundleOf("RATE_MANAGER_RATE_SENT_RESULT_KEY" to true)
                )
                // Navigates through the nav host when it is present, otherwise through this fragment
                val navHost = parentFragmentManager.findFragmentById(R.id.nav_host_fragment)
                (navHost?.findNavController() ?: findNavController()).navigateUp()
            }
            else -> Unit
        }
    }
}
