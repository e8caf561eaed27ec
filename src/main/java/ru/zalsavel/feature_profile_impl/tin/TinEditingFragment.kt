/*
 * Edits a single TIN field. Each edit goes to the view model. A ModelWatcher pushes the tin and
 * the enabled flag of each TinEditingState back to the field and the save button. A Close effect
 * pops the back stack.
 */
package ru.zalsavel.feature_profile_impl.tin

import android.os.Bundle
import android.view.View

import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels

import mvi.MviFragment as BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding

import ru.zalsavel.core_domain.model.ApiErrorModel.ValidationErrorFieldModel.Name
import ru.zalsavel.feature_profile_impl.databinding.FragmentTinEditingBinding

import mvi.route as observeState

import ui.clicks

import com.badoo.mvicore.ByValueDiff as EqualityDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

class TinEditingFragment : BaseFragment<TinEditingViewModel>(cards.baranka.R.layout.fragment_tin_editing_wallet2) {

    private lateinit var modelWatcher: ModelWatcher<TinEditingState>
    override val viewModel: TinEditingViewModel by viewModels()
    private val binding by viewBinding(FragmentTinEditingBinding::bind)

    /**
     * Returning false tells the base fragment not to hide the bottom bar here.
     */
    override fun shouldHideBottomBar(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Tag lets validation errors from the API be matched to the input field
            tilTin.tag = Name.TIN.value
            btnSave.clicks { viewModel.onSaveClicked() }
            // A null Editable becomes an empty string, so the view model always receives text.
            etTin.doAfterTextChanged { viewModel.onTinChanged(it?.toString().orEmpty()) }
            toolbar.setNavigationOnClickListener { viewModel.handleBackClick() }
        }
        // With ByValueDiff, each callback runs on the first state and after that only when its
        // field changes by equals.
        val watchers = ArrayList<Watcher<TinEditingState, *>>()
        val watcherMap = HashMap<Any, Any>()
        watchers.add(
            Watcher(TinEditingState::tin, { tin: String ->
                // Only overwrite the field when the text differs, so typing keeps the cursor position
                if (binding.etTin.text.toString() != tin) {
                    binding.etTin.setText(tin)
                }
            }, EqualityDiff)
        )
        watchers.add(
            Watcher(TinEditingState::isEnabled, { isEnabled: Boolean ->
                binding.btnSave.isEnabled = isEnabled
            }, EqualityDiff)
        )
        modelWatcher = ModelWatcher(watchers, watcherMap)
        // The bound reference reads the lateinit modelWatcher here, so it must be assigned on the
        // line above.
        viewModel.observeState(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
    }

    /**
     * Only Close is acted on, and other effects are ignored.
     */
    private fun handleSideEffect(effect: TinEditingEffect) {
        if (effect is TinEditingEffect.Close) {
            navController.popBackStack()
        }
    }
}
