/*
 * Shows the referrals entry screen, made up of a nested navigation host, a loading overlay and a
 * share button. State from the view model goes through a ModelWatcher that shows or hides the
 * progress layout. Side effects either choose which child screen fills the nested host, open
 * contacts on the outer navigation, or start a system share chooser. A tap on share only asks the
 * view model, which answers with a Share effect carrying the text.
 */
package ru.selvotec.feature_referrals.presentation.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import common.BaseOrbitFragment
import common.ReferralsCommonState
import mvi.collectMvi
import navigation.anonymousNavigate
import navigation.navigateSafely
import ru.selvotec.feature_referrals.databinding.FragmentReferralsCommonBinding
import utils.onClick
import utils.startActivitySafely

class ReferralsCommonFragment :
    BaseOrbitFragment(R.layout.fragment_referrals_common) {

    private val binding by viewBinding(FragmentReferralsCommonBinding::bind)

    override val isTopLevel: Boolean
        get() = false

    override val viewModel: ReferralsCommonViewModel by viewModels()

    /**
     * Lazy so the child host is looked up only once the view exists; the !! throws if the layout
     * lacks fcv_referrals_common.
     */
    private val navController: NavController by lazy {
        childFragmentManager
            .findFragmentById(R.id.fcv_referrals_common)!!
            .findNavController()
    }

    private lateinit var modelWatcher: ModelWatcher<ReferralsCommonState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The watcher is rebuilt on each onViewCreated, so it is bound to the current binding
        // rather than to a destroyed view.
        modelWatcher = modelWatcher<ReferralsCommonState> {
            ReferralsCommonState::isLoading { loadingState ->
                binding.layoutReferralsProgress.root.isVisible = loadingState
            }
            ReferralsCommonState::uiModel { }
        }
        with(binding.btnReferralsCommonShare) {
            onClick(::handleShare)
        }
        // States go to the watcher and effects go to handleSideEffect, both tied to the view
        // lifecycle.
        viewModel.collectMvi(
            viewLifecycleOwner,
            modelWatcher::invoke,
            ::handleSideEffect
        )
    }

    private fun handleSideEffect(sideEffect: ReferralsCommonEffect) {
        when (sideEffect) {
            is ReferralsCommonEffect.Terms -> navigateTo(R.id.referralsTermsFragment)
            is ReferralsCommonEffect.Lines -> navigateTo(R.id.referralsLinesFragment)
            is ReferralsCommonEffect.Referrals -> navigateTo(R.id.referralsFragment)
            is ReferralsCommonEffect.Contacts -> {
                // Contacts goes through the outer navigation graph rather than the nested host,
                // using the action declared from this fragment.
                mainNavController().navigateSafely(
                    R.id.action_referralsCommonFragment_to_contactsFragment
                )
            }
            is ReferralsCommonEffect.Share -> {

                // A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick any app
                // that accepts shared text.
                val shareIntent = Intent().also { intent ->
                    intent.setAction(Intent.ACTION_SEND)
                    intent.setType("text/plain")
                    intent.putExtra(Intent.EXTRA_TEXT, sideEffect.text)
                }
                requireContext().startActivitySafely(
                    Intent.createChooser(shareIntent, null),
                ) { }
            }
        }
    }

    private fun handleShare(view: View) {
        viewModel.share()
    }

    // Navigates inside the nested host, clearing its back stack up to and including the graph's start destination
    private fun navigateTo(destination: Int) {
        // Popping inclusively leaves only the chosen screen in the nested back stack, so repeated
        // effects do not stack copies.
        navController.anonymousNavigate(
            destination,
            null,
            NavOptions.Builder()
                .setPopUpTo(navController.graph.startDestinationId, true)
                .build(),
        )
    }

}
