/*
 * Shows a list of requisites in a dialog-styled fragment and turns view-model output into UI and
 * navigation. Item clicks reach the view model as ids. State goes through a model watcher that
 * rebinds the title and description only when they change. Side effects drive navigation, a bottom
 * menu, an error dialog or a fragment result. The caller's request key comes from the arguments;
 * it is forwarded to creation screens and used to return the chosen requisite id under RESULT_KEY
 * after the fragment pops itself.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisitespopup

import adapter.DiffItemAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.defaultDiff
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import delegates.IconItemFactory
import diff.DiffItem
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ByValueDiff as RequisitesDiff
import navigation.safeNavigate
import org.orbitmvi.orbit.viewmodel.observe
import cards.baranka.R
import ru.selvotec.feature_requisites_impl.databinding.FragmentRequisitesPopUpBinding

class RequisitesPopUpFragment : BaseOrbitFragment(R.layout.fragment_requisites_pop_up) {

    private val binding by viewBinding(FragmentRequisitesPopUpBinding::bind)

    private val viewModel by viewModels<RequisitesPopUpViewModel>()

    override fun provideViewModel(): RequisitesPopUpViewModel = viewModel

    /**
     * Built once per fragment instance, not once per view; each item shows the same check icon and
     * passes its Long id to the view model.
     */
    private val adapter = DiffItemAdapter<DiffItem>(
        defaultDiff,
        IconItemFactory(
            iconRes = R.drawable.ic_check_in_circle,
            onClick = { requisiteId: Long -> viewModel.onRequisiteClick(requisiteId) }
        )
    )

    /**
     * Set in onViewCreated before observing starts, because the state observer calls it and an
     * uninitialised lateinit would throw.
     */
    private lateinit var modelWatcher: ModelWatcher<RequisitesPopUpState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvRequisitesPopUp.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRequisitesPopUp.adapter = adapter

        // Each watcher compares its extracted part with the previous value by equality and calls
        // its binder only on a change, so a new state with an equal title does not rebind the
        // title; the empty map adds no further watchers.
        modelWatcher = ModelWatcher(
            listOf(
                ModelWatcher.Watcher(
                    accessor = RequisitesTitleMatcher,
                    callback = RequisitesTitleBinder(this@RequisitesPopUpFragment),
                    diff = RequisitesDiff
                ),
                ModelWatcher.Watcher(
                    accessor = RequisitesDescriptionMatcher,
                    callback = RequisitesDescriptionBinder(this@RequisitesPopUpFragment),
                    diff = RequisitesDiff
                )
            ),
            hashMapOf()
        )

        // Bound to the view's lifecycle owner rather than the fragment's, so delivery follows the
        // current view.
        viewModel.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = { state: RequisitesPopUpState -> modelWatcher(state) },
            sideEffect = ::handleSideEffect
        )
        // Results from the bottom menu opened by ShowBottomMenu arrive here, because that menu is
        // given this same key as its request key.
        setFragmentResultListener(REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY, RequisitesBottomMenuResultHandler(this))
    }

    override fun onDestroyView() {
        // The adapter field outlives the view; detaching it lets the old RecyclerView be released
        // while the adapter is kept for the next view.
        binding.rvRequisitesPopUp.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: RequisitesPopUpEffect) {
        when (effect) {
            is RequisitesPopUpEffect.ShowBottomMenu -> {
                // The menu gets this fragment's own listener key rather than the caller's, and the
                // menu list is converted to an array to fit into the bundle.
                navController.safeNavigate(
                    R.id.action_requisitesPopUpFragment_to_bottomMenuDialog,
                    bundleOf(
                        BOTTOM_MENU_REQUEST_KEY to REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY,
                        BOTTOM_MENU_REQUEST_ID to effect.requestId,
                        BOTTOM_MENU_TITLE_KEY to effect.title,
                        BOTTOM_MENU_MENU_KEY to effect.menu.toTypedArray()
                    )
                )
            }
            is RequisitesPopUpEffect.OpenRequisiteCreation -> {
                // Forwards the caller's request key, which may be null here, so the creation flow
                // can answer the original caller.
                navController.safeNavigate(
                    R.id.action_requisitesPopUpFragment_to_requisite_creation_graph,
                    bundleOf(
                        REQUEST_KEY to requireArguments().getString(REQUEST_KEY),
                        REQUISITE_TYPE_ARG to effect.requisiteType
                    )
                )
            }
            is RequisitesPopUpEffect.OpenBankCardCreation -> {
                navController.safeNavigate(
                    R.id.action_requisitesPopUpFragment_to_bankCardRequisiteCreationFragment,
                    bundleOf(
                        REQUEST_KEY to requireArguments().getString(REQUEST_KEY),
                        IS_FIRST_REQUISITE_ARG to effect.isFirstRequisite
                    )
                )
            }
            is RequisitesPopUpEffect.RequisiteSelected -> {
                // Pops the dialog and then publishes the id under the caller's key; requireNotNull
                // throws if the fragment was opened without that argument.
                navController.popBackStack()
                setFragmentResult(
                    requestKey = requireNotNull(requireArguments().getString(REQUEST_KEY)),
                    result = bundleOf(RESULT_KEY to effect.id)
                )
            }
            is RequisitesPopUpEffect.ShowError -> {
                // Only the close button is offered, and it just dismisses the dialog; no state
                // changes.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(effect.title)
                    .setMessage(effect.message)
                    .setPositiveButton(R.string.core_close) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so that the theme overlay is already in place when the dialog is built.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog
        )
    }

    companion object {
        /**
         * Public so that callers can read the selected requisite id from the result bundle.
         */
        const val RESULT_KEY = "REQUISITE_ID_RESULT_KEY"
        private const val REQUEST_KEY = "requestKey"
        private const val REQUISITE_TYPE_ARG = "requisiteType"
        private const val IS_FIRST_REQUISITE_ARG = "isFirstRequisite"
        private const val REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY = "REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY"
        /**
         * Holds the same string as REQUEST_KEY, but it is used only in the bottom menu's argument
         * bundle.
         */
        private const val BOTTOM_MENU_REQUEST_KEY = "requestKey"
        private const val BOTTOM_MENU_REQUEST_ID = "requestId"
        private const val BOTTOM_MENU_TITLE_KEY = "title"
        private const val BOTTOM_MENU_MENU_KEY = "menu"
    }
}
